/*
 * Groups cursor rows, each describing one file, into Asset objects. Rows sharing a pid and usage
 * go into one Asset.Builder held in a map, and a separate key list remembers first-seen order.
 * After the cursor is read to the end, the builders are built in that order. Within an asset, the
 * file whose transformation is "original" becomes the original file, and every other file is a
 * transformed file.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import static io.calvaza.android.manager.tourdata.models.beans.assets.Asset.Builder.asset;
import static io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile.Builder.assetFile;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CursorToListAssetConverter implements Converter<Cursor, List<Asset>> {

	@Override
	public List<Asset> convert( final Cursor source ) {
		// The HashMap gives no order, so orderedKey records when each key first appeared, and the
		// output follows it.
		final Map<String,Asset.Builder>	assetsMap	= new HashMap<String,Asset.Builder>();
		final List<String>			orderedKey	= new ArrayList<String>();
 		while ( source != null && source.moveToNext() ) {
			long 		size 				= source.getLong(source.getColumnIndex("size"));
			String		usage				= source.getString(source.getColumnIndex("usage"));
			String		description		 	= source.getString(source.getColumnIndex("description"));
			String		pid 				= source.getString(source.getColumnIndex("pid"));
			String		mimeType 			= source.getString(source.getColumnIndex("mimeType"));
			String		md5 				= source.getString(source.getColumnIndex("md5"));
			String		path 				= source.getString(source.getColumnIndex("path"));
			String		title 				= source.getString(source.getColumnIndex("title"));
			String		subject		 		= source.getString(source.getColumnIndex("subject"));
			String 		transformation 		= source.getString(source.getColumnIndex("transformation"));
			
			String		metadata			= null;
			// metadata and uri are optional columns. getColumnIndex gives -1 when a column is
			// absent, and the value then stays null.
			int			metadataIndex		= source.getColumnIndex("metadata");
			if ( metadataIndex >= 0 ) {
				metadata 					= source.getString(metadataIndex);
			}
			
			String		uri					= null;
			int			uriIndex			= source.getColumnIndex("uri");
			if ( uriIndex >= 0 ) {
				uri						= source.getString(uriIndex);
				// Only absolute http or https URIs are kept. Anything else, such as a relative
				// path "media/a.mp3", becomes null.
				if ( uri != null && ( !uri.startsWith("http://") && !uri.startsWith("https://") ) ) {
					uri = null;
				}
			}
						

			// Rows lacking a pid, md5 or path are ignored entirely.
			if ( pid != null && md5 != null && path != null ) {
				// A null usage becomes empty text, so pid "p1" with usage null gives key "p1-",
				// and with usage "thumb" gives "p1-thumb".
				final String key = 
					new StringBuilder().append(pid).append("-").append(( null == usage ? "" : usage )).toString();
				// Title, subject, description and usage are taken from the first row of each key.
				// Later rows with the same key contribute only their file.
				if ( !assetsMap.containsKey(key) ) {
					orderedKey.add(key);
					assetsMap.put(
						key,
						asset()
							.withId(pid)
							.withTitle(title)
							.withSubject(subject)
							.withDescription(description)
							.withUsage(usage)
					);
				}
				AssetFile assetFile = assetFile()
						.withFormat(mimeType)
						.withMd5(md5)
						.withPath(path)
						.withProvidedUri(uri)
						.withSize(size)
						.withTransformation(transformation)
						.withMetadata(metadata)
					.build();
				// A file is original only if its transformation is exactly "original". A null
				// transformation therefore goes to withTransformedFiles.
				if ( "original".equals(assetFile.getTransformation()) ) {
					assetsMap.get(key).withOriginalFile(assetFile);
				} else {
					assetsMap.get(key).withTransformedFiles(assetFile);
				}
			}
		}
 		// Builders are built only here, after every row has been grouped.
 		final List<Asset>	result	= new ArrayList<Asset>();
 		for ( final String key : orderedKey ) {
			result.add(assetsMap.get(key).build());
		}
 		return result;
	}

}

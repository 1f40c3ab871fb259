/*
 * Scans every cursor row to produce a pair: at most one main Geolocation, plus a list of circular
 * GeoAreas. Each row is read as a map name, a main flag and coordinates with a radius. One row can
 * feed the geolocation, the area list, both or neither.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import static io.calvaza.android.manager.tourdata.models.beans.GeoArea.Builder.geoArea;
import static io.calvaza.android.manager.tourdata.models.beans.Geolocation.Builder.geolocation;

import android.database.Cursor;
import android.util.Pair;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ObjectUtils;
import io.calvaza.android.manager.tourdata.models.beans.GeoArea;
import io.calvaza.android.manager.tourdata.models.beans.Geolocation;
import io.calvaza.android.manager.tourdata.models.beans.GeolocationType;

import java.util.ArrayList;
import java.util.List;

public class CursorToGeoDataConverter implements Converter<Cursor, Pair<Geolocation, List<GeoArea>>> {

	/**
	 * Column names shared by all the reads in convert.
	 */
	private static final String LATITUDE	= "latitude";
	private static final String LONGITUDE	= "longitude";
	private static final String ISMAIN		= "isMain";
	private static final String MAP			= "map";
	private static final String RADIUS		= "radius";
	
	@Override
	public Pair<Geolocation, List<GeoArea>> convert( final Cursor source ) {
		// Both results accumulate across the loop. The geolocation stays null unless some row is
		// flagged main.
		final List<GeoArea>	geoAreaList = new ArrayList<GeoArea>();
		Geolocation 		geolocation = null;
		
		// Consumes the cursor from its current position to the end. A null cursor skips the loop,
		// and the result is then (null, empty list).
		while ( source != null && source.moveToNext() ) {
			String				map		= source.getString(source.getColumnIndex(MAP));
			short				isMain	= source.getShort(source.getColumnIndex(ISMAIN));
			// Only a stored 1 counts as main. Any other number, including 2, does not.
			boolean				main	= isMain == 1;
			double geoLatitude	= source.getDouble(source.getColumnIndex(LATITUDE));
			double geoLongitude	= source.getDouble(source.getColumnIndex(LONGITUDE));
			double radius		= source.getDouble(source.getColumnIndex(RADIUS));
			
			// A row rejected by ObjectUtils.areNotNull is dropped entirely, so it adds neither a
			// geolocation nor an area.
			if ( !ObjectUtils.areNotNull(new Object[] { geoLongitude, geoLatitude, map }) ) {
				continue;
			}
			
			// A later main row replaces the geolocation built from an earlier one, so the last
			// main row wins.
			if ( main ) {
				GeolocationType type = GeolocationType.ONLINE;
				if ( "gmap".equals(map) ) {
					type = GeolocationType.ONLINE; 
				} else {
					type = GeolocationType.MBTILES;
				}
				
				geolocation = 
					geolocation()
						.withAssetId((type == GeolocationType.MBTILES) ? map : null)
						.withType(type)
						.withLatitude(geoLatitude)
						.withLongitude(geoLongitude)
					.build();
			}
			
			// Area creation does not depend on the main flag. For example, a main row with map
			// "gmap" and radius 50 yields an ONLINE geolocation with a null asset id and also a
			// 50-radius area. A radius of 0 or below adds no area.
			if ( radius > 0 ) {
				geoAreaList.add(
					geoArea()
						.withRadius(radius)
						.withLatitude(geoLatitude)
						.withLongitude(geoLongitude)
					.build()
				);
			}
		}
		return new Pair<Geolocation, List<GeoArea>>(geolocation, geoAreaList);
	}

}

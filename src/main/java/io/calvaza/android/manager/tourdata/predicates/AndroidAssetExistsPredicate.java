/*
 * Checks whether a URI from a tour document names a file bundled in the app's assets. The
 * converter turns the URI into an asset path, and the result is true only if the AssetManager can
 * open that path. A null or empty path, and any IOException, give false.
 */
package io.calvaza.android.manager.tourdata.predicates;

import android.content.res.AssetManager;
import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;

public class AndroidAssetExistsPredicate implements Predicate<Uri> {
    
    private final AssetManager assetManager;
    private final Converter<Uri, String> uriToAndroidAssetPathConverter;

    public AndroidAssetExistsPredicate(AssetManager assetManager, Converter<Uri, String> uriToAndroidAssetPathConverter) {
        this.assetManager = assetManager;
        this.uriToAndroidAssetPathConverter = uriToAndroidAssetPathConverter;
    }
    
    @Override
    public boolean apply(Uri uriFromTourml) {
        String assetPath = uriToAndroidAssetPathConverter.convert(uriFromTourml);
        if(StringUtils.isNotEmpty(assetPath)) {
            try {
                // AssetManager.open throws IOException when the path is not among the assets; the
                // catch below turns that into a false result.
                InputStream is = assetManager.open(assetPath);
                if(is != null) {
                    return true;
                }
            } catch (IOException e1) {
                // just do nothing
            }
        }
        return false;
    }

}

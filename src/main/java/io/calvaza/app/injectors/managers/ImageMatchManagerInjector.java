/*
 * Wires the image-match manager to the shared default OkHttp client, with one converter from image
 * path to JSON object string and another from JSON object to a list of POI image matches.
 */
package io.calvaza.app.injectors.managers;

import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.network.OkHttpInjector;
import io.calvaza.app.managers.OkHttpImageMatchManager;
import io.calvaza.app.mvp.managers.ImageMatchManager;

public final class ImageMatchManagerInjector {

    public static ImageMatchManager imageMatchManager() {
        return new OkHttpImageMatchManager(OkHttpInjector.okHttpClient(),
                                           ConverterInjector.imagePathToJsonObjectStringConverter(),
                                           ConverterInjector.jsonObjectToPoiImageMatchListConverter());
    }
}

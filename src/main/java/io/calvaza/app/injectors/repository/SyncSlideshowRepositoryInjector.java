/*
 * Builds the sync slideshow repository over the SQL connection manager, with the locale
 * repository, asset URI resolver and Rx transformer provider. It also takes converters from asset
 * to type, from detailed POI to sync slideshow, and from cursor to asset list. Each call makes a
 * new repository and a new cursor converter.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListAssetConverter;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.mvp.repository.SyncSlideshowRepository;
import io.calvaza.app.repository.SyncSlideshowsqlRepository;

public final class SyncSlideshowRepositoryInjector {

    public static SyncSlideshowRepository syncSlideshowRepository() {

        return new SyncSlideshowsqlRepository(CalvazaData.dbConnectionManager(),
                                              LocaleRepositoryInjector.localeRepository(),
                                              CalvazaData.assetUriResolver(),
                RxInjectors.transformerProvider(),
                ConverterInjector.assetToTypeConverter(),
                ConverterInjector.detailedPoiToSyncSlideshowConverter(),
                new CursorToListAssetConverter());
    }
}

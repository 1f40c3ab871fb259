/*
 * Builds the bookmark manager on top of a collection bridge tagged "bookmark", together with the
 * node repository, the Rx transformer provider and the raw-aspect converter; each call returns a
 * new manager.
 */
package io.calvaza.app.injectors.managers;

import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.managers.bookmarks.ContinuumBookmarkManager;
import io.calvaza.app.mvp.managers.BookmarkManager;

public class BookmarkManagerInjector {

    /**
     * The map and POI repositories in TourRepositoryInjector also fetch their bridge through this
     * method, so changing the tag here changes it for them as well.
     */
    public static CollectionBridge bookmarkBridge() {
        return CalvazaContinuum.taggedCollectionBridge("bookmark");
    }

    public static BookmarkManager bookmarkManager() {
        return new ContinuumBookmarkManager(bookmarkBridge(),
                                            CalvazaData.nodeRepository(),
                                            RxInjectors.transformerProvider(),
                ConverterInjector.rawAspectsToAspectsConverter());
    }
}

/*
 * Assembles a new DataSearchEngine on each call from the tour data node and asset repositories,
 * the Rx transformer provider, the JavaScript context bridge, the asset URI resolver, the locale
 * repository and the tour node filter applier.
 */
package io.calvaza.app.injectors.engine;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.app.engine.DataSearchEngine;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.engine.SearchEngine;

public class SearchEngineInjector {

    public static SearchEngine searchEngine() {
        // The bridge passed here is the same single instance that every other caller of
        // RulesEngineInjector.jsContextBridge receives.
        return new DataSearchEngine(CalvazaData.nodeRepository(),
                                    CalvazaData.assetRepository(),
                                    RxInjectors.transformerProvider(),
                                    RulesEngineInjector.jsContextBridge(),
                                    CalvazaData.assetUriResolver(),
                                    LocaleRepositoryInjector.localeRepository(),
                                    TourRepositoryInjector.nodeFilterApplier());
    }

}

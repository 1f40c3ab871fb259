/*
 * Builds the background-service data updaters and the tour asset managers. tourAssetManager wraps
 * the database-backed manager from syncingEverythingTourAssetManager in a
 * JsDecidingTourAssetManager that also gets the rules engine's tour configuration. Because of
 * that, every tourAssetManager call also builds a fresh DbTourAssetManager and a fresh map-usage
 * predicate.
 */
package io.calvaza.app.injectors.updaters;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToBooleanConverter;
import io.calvaza.android.manager.tourdata.predicates.IsAssetUsedAsMapPredicate;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.AppMetadataRepositoryInjector;
import io.calvaza.app.managers.DbTourAssetManager;
import io.calvaza.app.managers.JsDecidingTourAssetManager;
import io.calvaza.app.mvp.managers.TourAssetManager;
import io.calvaza.app.mvp.updaters.DataUpdaters;
import io.calvaza.app.updaters.BackgroundServiceDataUpdaters;

public class UpdatersInjector {

    public static DataUpdaters dataUpdaters(){
        return new BackgroundServiceDataUpdaters(
                ApplicationInjector.applicationContext(),
                AppMetadataRepositoryInjector.appMetadataRepository()
                );
    }
	
	public static TourAssetManager syncingEverythingTourAssetManager() {
		// The map-usage predicate gets the shared database connection manager and its own
		// cursor-to-boolean converter. The toursql manager and the downloadable asset file
		// resolver are also taken from CalvazaData.
		DbTourAssetManager manager = new DbTourAssetManager(
				CalvazaData.toursqlManager(),
                new IsAssetUsedAsMapPredicate(
                        CalvazaData.dbConnectionManager(),
                        new CursorToBooleanConverter()
                ),
				CalvazaData.downloadableAssetFileResolver()
				);
		return manager;
	}
	
	public static TourAssetManager tourAssetManager() {
		// Java evaluates these arguments left to right, so the tour configuration is fetched
		// before the inner database-backed manager is constructed.
		TourAssetManager manager = new JsDecidingTourAssetManager(
			RulesEngineInjector.jsTourConfiguration(),
			syncingEverythingTourAssetManager()
		);
		return manager;
	}
	
}

/*
 * Builds the tour-data repositories from CalvazaData stores, the Rx transformer provider, the JS
 * rules context bridge and the locale repository. The map, POI and relation repositories take the
 * database connection manager directly, and map and POI also get the bookmark bridge. The legacy
 * and current tour repositories instead take node and asset repositories plus a node filter
 * applier. Each call builds new instances, including a new query factory and a new filter applier.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.app.filters.DefaultNodeFilterApplier;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.managers.BookmarkManagerInjector;
import io.calvaza.app.mvp.filters.NodeFilterApplier;
import io.calvaza.app.mvp.repository.data.MapRepository;
import io.calvaza.app.mvp.repository.data.PoiRepository;
import io.calvaza.app.mvp.repository.data.TourRepository;
import io.calvaza.app.mvp.repository.tour.LegacyTourRepository;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.repository.DataRelationRepository;
import io.calvaza.app.repository.DataTourRepository;
import io.calvaza.app.repository.data.ToursqlMapRepository;
import io.calvaza.app.repository.data.ToursqlPoiRepository;
import io.calvaza.app.repository.data.ToursqlTourRepository;
import io.calvaza.app.repository.data.sql.SqlQueryFactory;

public class TourRepositoryInjector {

    /**
     * Takes the same arguments as tourRepository, in the same order, with the readable tour
     * repository added in front.
     */
    public static LegacyTourRepository legacyTourRepository() {
        return new DataTourRepository(CalvazaData.readableTourRepository(),
                                      CalvazaData.nodeRepository(),
                                      CalvazaData.assetRepository(),
                                      RxInjectors.transformerProvider(),
                                      RulesEngineInjector.jsContextBridge(),
                                      CalvazaData.assetUriResolver(),
                                      ConverterInjector.assetToTypeConverter(),
                                      LocaleRepositoryInjector.localeRepository(),
                                      nodeFilterApplier());

    }

    /**
     * The bridge comes from BookmarkManagerInjector, so it carries the same "bookmark" tag as the
     * bookmark manager. Two cursor converters are passed: the first for map items, the second for
     * map lists.
     */
    public static MapRepository mapRepository() {

        return new ToursqlMapRepository(CalvazaData.dbConnectionManager(),
                                        queryFactory(),
                                        BookmarkManagerInjector.bookmarkBridge(),
                                        RxInjectors.transformerProvider(),
                                        RulesEngineInjector.jsContextBridge(),
                ConverterInjector.cursorToMapItemListConverter(), ConverterInjector.cursorToMapListConverter());
    }

    /**
     * Each call builds a new applier around an HTML-to-raw-text converter; both tour repositories
     * get their own instance.
     */
    public static NodeFilterApplier nodeFilterApplier() {
        return new DefaultNodeFilterApplier(ConverterInjector.htmlToRawTextConverter());
    }

    /**
     * Takes the widest set of inputs here: the SQL connection plus node and asset repositories,
     * locale, URI resolver, query factory, bookmark bridge, and the basic-POI list cursor
     * converter.
     */
    public static PoiRepository poiRepository() {
        return new ToursqlPoiRepository(CalvazaData.dbConnectionManager(),
                                        CalvazaData.nodeRepository(),
                                        CalvazaData.assetRepository(),
                                        LocaleRepositoryInjector.localeRepository(),
                                        CalvazaData.assetUriResolver(),
                                        queryFactory(),
                                        BookmarkManagerInjector.bookmarkBridge(),
                RxInjectors.transformerProvider(),
                                        RulesEngineInjector.jsContextBridge(),
                                        ConverterInjector.assetToTypeConverter(),
                                        ConverterInjector.cursorToBasicPoiListConverter());
    }

    /**
     * A new factory is made for every repository that asks for one.
     */
    private static SqlQueryFactory queryFactory() {
        return new SqlQueryFactory();
    }

    /**
     * The only repository here that also takes the aspect repository, together with converters for
     * relation types and raw aspects.
     */
    public static RelationRepository relationRepository() {
        return new DataRelationRepository(CalvazaData.dbConnectionManager(),
                                          CalvazaData.nodeRepository(),
                                          CalvazaData.assetRepository(),
                                          CalvazaData.aspectRepository(),
                                          RxInjectors.transformerProvider(),
                                          RulesEngineInjector.jsContextBridge(),
                                          CalvazaData.assetUriResolver(),
                                          ConverterInjector.relationToRelationTypeConverter(),
                                          ConverterInjector.rawAspectsToAspectsConverter(),
                                          LocaleRepositoryInjector.localeRepository());
    }

    /**
     * The trailing {} makes the returned object an anonymous subclass of ToursqlTourRepository
     * with no overrides, so its runtime class is not ToursqlTourRepository itself.
     */
    public static TourRepository tourRepository() {

        return new ToursqlTourRepository
                (CalvazaData.nodeRepository(),
                 CalvazaData.assetRepository(),
                 RxInjectors.transformerProvider(),
                 RulesEngineInjector.jsContextBridge(),
                 CalvazaData.assetUriResolver(),
                 ConverterInjector.assetToTypeConverter(),
                 LocaleRepositoryInjector.localeRepository(),
                 nodeFilterApplier()){};
    }
}

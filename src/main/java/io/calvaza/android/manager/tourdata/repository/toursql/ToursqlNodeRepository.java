/*
 * Provides read access to tour and node data stored in a SQLite-style database. Each public method
 * returns a Single built with Single.defer, so its SQL runs only when the Single is subscribed to,
 * and runs again for each subscriber. Every query passes through the private execute helper with
 * one injected converter, which turns the cursor into a list, a boolean or a pair. Single-value
 * lookups take the first list element through firstOrNull, so a missing row is emitted as null
 * instead of an error. Geodata methods share one union query and each project one half of its
 * result pair.
 */
package io.calvaza.android.manager.tourdata.repository.toursql;

import android.database.Cursor;
import android.util.Pair;

import rx.Single;
import java.util.concurrent.Callable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.models.beans.Beacon;
import io.calvaza.android.manager.tourdata.models.beans.GeoArea;
import io.calvaza.android.manager.tourdata.models.beans.Geolocation;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;

import java.util.List;

import rx.functions.Func1;


public class ToursqlNodeRepository implements NodeRepository {

    /**
     * The pattern goes to LIKE, so % and _ act as wildcards. Rows with a NULL language also match,
     * so tours with no language appear for every pattern.
     */
    private static final String QUERY_TOUR_IDS_BY_LANG = "SELECT DISTINCT node_pid as pid FROM VIEW_TOUR_ID WHERE language like ? OR language IS NULL";

    /**
     * Matches any pid that contains the substring scenario anywhere, because the pattern has % on
     * both sides. DISTINCT collapses the repeated Dublin Core rows of one pid into a single id.
     */
    private static final String QUERY_TOUR_IDS_FROM_DUBLIN_CORE = "SELECT distinct(pid) From DUBLIN_CORE WHERE pid like '%scenario%'";

    /**
     * Filters out both NULL and empty languages, so every returned string is non-empty.
     */
    private static final String QUERY_LOCALES = "SELECT DISTINCT language FROM DUBLIN_CORE WHERE language IS NOT NULL AND language != ''";

    /**
     * The placeholders bind in the order tour pid, identifier, language pattern.
     * nodeIdByIdentifierAndTourId passes its arguments in that order, even though its parameters
     * are declared identifier first. A node whose language is NULL matches any pattern.
     */
    private static final String QUERY_NODE_ID_BY_IDENTIFIER_AND_TOUR_ID = "SELECT IDENTIFIER.pid " +
            " FROM IDENTIFIER LEFT JOIN " +
            " VIEW_TOUR_POI WHERE " +
            " VIEW_TOUR_POI.tour_pid = ? AND IDENTIFIER.pid = VIEW_TOUR_POI.pid " +
            "AND IDENTIFIER.identifier = ? " +
            " AND (VIEW_TOUR_POI.language is NULL OR VIEW_TOUR_POI.language like ?)";

    /**
     * Unlike the tour-scoped query, this one searches identifiers across all nodes and ignores
     * tour membership.
     */
    private static final String QUERY_NODE_ID_BY_IDENTIFIER = "SELECT IDENTIFIER.pid " +
            " FROM IDENTIFIER, DUBLIN_CORE " +
            " WHERE " +
            " IDENTIFIER.pid = DUBLIN_CORE.pid " +
            " AND IDENTIFIER.identifier = ? " +
            " AND (DUBLIN_CORE.language is NULL OR DUBLIN_CORE.language like ?)";

    /**
     * Each CASE prefers the rte_ column and falls back to the dc_ column when the rte_ value is
     * NULL or the empty string. For example, rte_title '' with dc_title 'Hall' yields title
     * 'Hall'.
     */
    private static final String QUERY_NODE_BY_ID = "SELECT pid, dc_type as type," +
            "dc_format as format,dc_date as date, " +
            "(CASE WHEN rte_title IS NULL OR rte_title = '' " +
            "   THEN dc_title " +
            "   ELSE rte_title END) AS title, " +
            " (CASE WHEN rte_subject IS NULL OR rte_subject = '' " +
            "   THEN dc_subject " +
            "   ELSE rte_subject END) AS subject, " +
            " (CASE WHEN rte_desc IS NULL OR rte_desc = '' " +
            "   THEN dc_description " +
            "   ELSE rte_desc END) AS description, " +
            "   aspects, " +
            "   tags " +
            " FROM NODE " +
            " WHERE pid = ?";

    /**
     * Selects the nodes whose isPartOf relation points at the given tour pid as destination, then
     * keeps only rows of type WzNode. The title, subject and description fallbacks match
     * QUERY_NODE_BY_ID, so both node converters see the same column aliases.
     */
    private static final String QUERY_NODE_BY_TOUR = "SELECT pid, dc_type as type, dc_format as format, " +
            "dc_date as date, (CASE WHEN rte_title IS NULL OR rte_title = '' " +
            "   THEN dc_title " +
            "   ELSE rte_title END) AS title, " +
            " (CASE WHEN rte_subject IS NULL OR rte_subject = '' " +
            "   THEN dc_subject " +
            "   ELSE rte_subject END) AS subject, " +
            " (CASE WHEN rte_desc IS NULL OR rte_desc = '' " +
            "   THEN dc_description " +
            "   ELSE rte_desc END) AS description, " +
            "   aspects, " +
            "   tags " +
            " FROM RELATION, NODE " +
            "WHERE relation_name = 'isPartOf' " +
            "AND pid = pid_src AND pid_dest = ? " +
            "AND type = 'WzNode'";

    private static final String QUERY_HAS_PARENT_IN_TOUR = "SELECT hasParent FROM " +
            "VIEW_TOUR_POI WHERE tour_pid = ? AND pid = ?";

    private static final String QUERY_IDENTIFIER_BY_NODE_ID = "SELECT identifier  " +
            "FROM IDENTIFIER  WHERE pid = ?";

    private static final String QUERY_LOCALE_FOR_NODE = "SELECT language FROM DUBLIN_CORE WHERE pid = ?";

    private static final String QUERY_RELATION_BY_ID = "SELECT * FROM VIEW_RELATIONS WHERE PARENT_PID = ?" +
            " AND (LANGUAGE LIKE ? OR LANGUAGE IS NULL)";

    /**
     * A row whose google column is NULL yields '' here. A node with no IN_APP row at all yields no
     * row, and firstOrNull then emits null. Callers can therefore tell the two cases apart.
     */
    private static final String QUERY_SKU_BY_ID = "SELECT CASE WHEN google IS NULL THEN '' ELSE google END " +
            "FROM IN_APP WHERE pid = ?";

    /**
     * Rows without an identifier are dropped before conversion.
     */
    private static final String QUERY_BEACONS_BY_ID = "SELECT identifier, distance FROM BEACON where pid = ? AND identifier IS NOT NULL";

    /**
     * The numbered placeholder ?1 appears in both halves, so one argument binds the pid twice.
     * UNION removes rows that appear identically in both views.
     */
    private static final String QUERY_RAW_LOCATIONS_BY_ID = "SELECT * FROM VIEW_GEODATA WHERE pid = ?1 UNION SELECT * FROM VIEW_TRANSFORMED_GEODATA WHERE pid = ?1";

    /**
     * Supplies the executor that each query runs through.
     */
    private final DbConnectionManager dbConnectionManager;

    private final Converter<Cursor, List<String>> cursorToListStringConverter;

    private final Converter<Cursor, List<NodeData>> cursorToListNodeDataConverter;

    private final Converter<Cursor, List<Relation>> cursorToListRelationConverter;

    private final Converter<Cursor, Pair<Geolocation, List<GeoArea>>> cursorToGeoDataConverter;

    private final Converter<Cursor, Boolean> cursorToBooleanConverter;

    private Converter<Cursor, List<Beacon>> cursorToListBeaconConverter;

    /**
     * Each converter is tied to the shape of one or more queries' result columns. The string-list
     * converter serves every query that returns ids, locales, identifiers or SKUs.
     */
    public ToursqlNodeRepository(DbConnectionManager dbConnectionManager,
                                 Converter<Cursor, List<String>> cursorToListStringConverter,
                                 Converter<Cursor, List<NodeData>> cursorToListNodeDataConverter,
                                 Converter<Cursor, List<Relation>> cursorToListRelationConverter,
                                 Converter<Cursor, Pair<Geolocation, List<GeoArea>>> cursorToGeoDataConverter,
                                 Converter<Cursor, Boolean> cursorToBooleanConverter,
                                 Converter<Cursor, List<Beacon>> cursorToListBeaconConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.cursorToListStringConverter = cursorToListStringConverter;
        this.cursorToListNodeDataConverter = cursorToListNodeDataConverter;
        this.cursorToListRelationConverter = cursorToListRelationConverter;
        this.cursorToGeoDataConverter = cursorToGeoDataConverter;
        this.cursorToBooleanConverter = cursorToBooleanConverter;
        this.cursorToListBeaconConverter = cursorToListBeaconConverter;
    }

    /**
     * Builds the statement from SQL text plus bound arguments and lets the database executor run
     * it. The executor hands the cursor to the converter and returns the converted value.
     */
    private  <E> E execute(String sql, String[] args, Converter<Cursor, E> converter) {
        return dbConnectionManager.databaseExecutor().execute(SqlUtils.query(sql, args), converter);
    }

    /**
     * When the list has elements, only the first is emitted and any further matches are dropped.
     * Otherwise the Single emits null.
     */
    private <E> Single<E> firstOrNull(List<E> nodeData) {
        if (ListUtils.isNotEmpty(nodeData)) {
            return Single.just(nodeData.get(0));
        } else {
            return Single.just(null);
        }
    }

    /**
     * The converter folds all geodata rows into one pair: a single Geolocation and a list of
     * GeoArea. geoAreasById and geolocationsById each call this, so requesting both runs the union
     * query twice.
     */
    private Single<Pair<Geolocation, List<GeoArea>>> rawGeolocations(final String id) {
        return Single.defer(new Callable<Single<Pair<Geolocation, List<GeoArea>>>>() {
            @Override
            public Single<Pair<Geolocation, List<GeoArea>>> call() {
                // The whole pair is emitted as is, without the first-element step used by the list
                // lookups.
                Pair<Geolocation, List<GeoArea>> firstOrNull = execute(QUERY_RAW_LOCATIONS_BY_ID, SqlUtils.args(id), cursorToGeoDataConverter);
                return Single.just(firstOrNull);
            }
        });
    }

    @Override
    public Single<List<Beacon>> beaconsById(final String id) {
        return Single.defer(new Callable<Single<List<Beacon>>>() {
            @Override
            public Single<List<Beacon>> call() {
                List<Beacon> beaconList = execute(QUERY_BEACONS_BY_ID, SqlUtils.args(id), cursorToListBeaconConverter);
                return Single.just(beaconList);
            }
        });
    }

    @Override
    public Single<List<String>> existingLocales() {
        return Single.defer(new Callable<Single<List<String>>>() {
            @Override
            public Single<List<String>> call() {
                List<String> listLocales = execute(QUERY_LOCALES, SqlUtils.noArgs(), cursorToListStringConverter);
                return Single.just(listLocales);
            }
        });
    }

    @Override
    public Single<List<GeoArea>> geoAreasById(final String id) {
        // Keeps only the area list from the shared geodata pair and discards the point location.
        return rawGeolocations(id)
                .map(new Func1<Pair<Geolocation, List<GeoArea>>, List<GeoArea>>() {
                    @Override
                    public List<GeoArea> call(Pair<Geolocation, List<GeoArea>> pair) {
                        return pair.second;
                    }
                });
    }

    @Override
    public Single<Geolocation> geolocationsById(final String id) {
        // Keeps only the point location from the shared geodata pair and discards the areas.
        return rawGeolocations(id)
                .map(new Func1<Pair<Geolocation, List<GeoArea>>, Geolocation>() {
                    @Override
                    public Geolocation call(Pair<Geolocation, List<GeoArea>> pair) {
                        return pair.first;
                    }
                });
    }

    @Override
    public Single<Boolean> hasParentInTour(final String tourId, final String id) {

        // Takes the tour pid first and the node pid second, matching the placeholder order of
        // QUERY_HAS_PARENT_IN_TOUR. The boolean converter decides how the hasParent column maps to
        // a result.
        return Single.defer(new Callable<Single<Boolean>>() {
            @Override
            public Single<Boolean> call() {
                boolean hasParent = execute(QUERY_HAS_PARENT_IN_TOUR, SqlUtils.args(tourId, id), cursorToBooleanConverter);
                return Single.just(hasParent);
            }
        });

    }

    @Override
    public Single<String> identifierByNodeId(final String id) {
        return Single.defer(new Callable<Single<String>>() {
            @Override
            public Single<String> call() {
                // A node can have several identifier rows; only the first one returned is emitted.
                List<String> identifiers = execute(QUERY_IDENTIFIER_BY_NODE_ID, SqlUtils.args(id), cursorToListStringConverter);
                return firstOrNull(identifiers);
            }
        });
    }

    @Override
    public Single<String> inAppSkuById(final String id) {
        return Single.defer(new Callable<Single<String>>() {
            @Override
            public Single<String> call() {
                List<String> skus = execute(QUERY_SKU_BY_ID, SqlUtils.args(id), cursorToListStringConverter);
                return firstOrNull(skus);
            }
        });
    }

    @Override
    public Single<String> localeForNode(final String id) {
        return Single.defer(new Callable<Single<String>>() {
            @Override
            public Single<String> call() {
                // Returns the language of the node's first Dublin Core row, which may be NULL.
                List<String> locales = execute(QUERY_LOCALE_FOR_NODE, SqlUtils.args(id), cursorToListStringConverter);
                return firstOrNull(locales);
            }
        });
    }

    @Override
    public Single<NodeData> nodeById(final String id) {
        return Single.defer(new Callable<Single<NodeData>>() {
            @Override
            public Single<NodeData> call() {
                // The pid is matched exactly, and if several rows come back only the first
                // converted node is emitted.
                List<NodeData> nodeData = execute(QUERY_NODE_BY_ID, SqlUtils.args(id), cursorToListNodeDataConverter);
                return firstOrNull(nodeData);
            }
        });
    }

    @Override
    @Deprecated
    public Single<String> nodeIdByIdentifier(final String identifier, final String langPattern) {
        return Single.defer(new Callable<Single<String>>() {
            @Override
            public Single<String> call() {
                // langPattern goes straight to LIKE, so a caller matching any language passes a
                // wildcard such as %.
                List<String> pids = execute(QUERY_NODE_ID_BY_IDENTIFIER, SqlUtils.args(identifier, langPattern), cursorToListStringConverter);
                return firstOrNull(pids);
            }
        });
    }

    @Override
    public Single<String> nodeIdByIdentifierAndTourId(final String identifier,final String tourId, final String langPattern) {
        // This print runs when the Single is built, before any query runs, so it logs even if the
        // Single is never subscribed.
        System.out.println(QUERY_NODE_ID_BY_IDENTIFIER_AND_TOUR_ID+" PARAM : "+identifier+ " tour "+tourId+" lang "+langPattern);
        return Single.defer(new Callable<Single<String>>() {
            @Override
            public Single<String> call() {
                List<String> pids = execute(QUERY_NODE_ID_BY_IDENTIFIER_AND_TOUR_ID, SqlUtils.args(tourId,identifier, langPattern), cursorToListStringConverter);
                if (ListUtils.isNotEmpty(pids)) {
                    // Printed only after a match, and only for the pid that firstOrNull emits
                    // next.
                    System.out.println("Nodes ids"+pids.get(0));
                }
                return firstOrNull(pids);
                }

        });
    }

    @Override
    public Single<List<NodeData>> nodesByTour(final String tourId) {
        return Single.defer(new Callable<Single<List<NodeData>>>() {
            @Override
            public Single<List<NodeData>> call() {
                // An empty tour yields whatever the list converter returns for an empty cursor,
                // and it is emitted without a first-element step.
                List<NodeData> nodes = execute(QUERY_NODE_BY_TOUR, SqlUtils.args(tourId), cursorToListNodeDataConverter);
                return Single.just(nodes);
            }
        });
    }

    @Override
    public Single<List<Relation>> relationsById(final String id, final String langPattern) {
        return Single.defer(new Callable<Single<List<Relation>>>() {
            @Override
            public Single<List<Relation>> call() {
                // The language pattern filters the relation rows, and relations with a NULL
                // language are always kept.
                List<Relation> relations = execute(QUERY_RELATION_BY_ID, SqlUtils.args(id, langPattern), cursorToListRelationConverter);
                return Single.just(relations);
            }
        });
    }

    @Override
    public Single<List<String>> tourIdsByLang(final String langPattern) {
        return Single.defer(new Callable<Single<List<String>>>() {
            @Override
            public Single<List<String>> call() {
                // Can emit the same pid for several languages only if the view repeats it;
                // DISTINCT in the query prevents this.
                List<String> tourIds = execute(QUERY_TOUR_IDS_BY_LANG, SqlUtils.args(langPattern), cursorToListStringConverter);
                return Single.just(tourIds);
            }
        });
    }
    
    @Override
    public Single<List<String>> tourIdsFromDublinCore() {
        return Single.defer(new Callable<Single<List<String>>>() {
            @Override
            public Single<List<String>> call() {
                // Takes no arguments, so the result depends only on the pids stored in the
                // database.
                List<String> tourIds = execute(QUERY_TOUR_IDS_FROM_DUBLIN_CORE, SqlUtils.noArgs(), cursorToListStringConverter);
                return Single.just(tourIds);
            }
        });
    }
}

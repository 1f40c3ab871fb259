/*
 * Serves POI lists and POI details by running SQL against the tour database and mapping the
 * cursors into BasicPoi and DetailedPoi beans. Each Single-returning method runs its SQL through
 * execute, which puts off the blocking database call until subscription and wraps the converter's
 * result in a Single; most results then pass through a transformer from the injected provider.
 * Lists are filtered by the JS context's visibility check, bookmarks are first resolved to node
 * ids, and details zip the node row with two asset queries before mergeDetailedPoi sorts the
 * assets. Cursor mapping lives in builders that read columns by the aliases the SQL constants
 * define.
 */
package io.calvaza.app.repository.data;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;


import io.reactivex.rxjava3.core.Single;

import android.database.Cursor;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.functions.Supplier;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListAssetConverter;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.DetailedPoi;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.data.PoiRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;
import io.calvaza.app.repository.IndexedCursorConverter;
import io.calvaza.app.repository.data.sql.QueryFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static io.calvaza.android.manager.tourdata.utils.SqlUtils.nullSafe;
import static io.calvaza.android.manager.tourdata.utils.SqlUtils.stringFor;

/**
 * Implementation of the {@link PoiRepository} that requests its POI data from a toursqlite DB file.
 */
public class ToursqlPoiRepository implements PoiRepository {

    /**
     * Each CASE takes the rte_ column when it is neither null nor empty and otherwise falls back
     * to the dc_ column, so a row with rte_title '' and dc_title 'Museum' yields title 'Museum'.
     * The aliases are the column names that the cursor builders read.
     */
    private static final String QUERY_NODE_BY_ID = "SELECT pid, dc_type as type,dc_format as format,dc_language as language,dc_date as date," +
            " (CASE WHEN rte_title IS NULL OR rte_title = ''" +
            "    THEN dc_title" +
            "    ELSE rte_title END) AS title," +
            "  (CASE WHEN rte_subject IS NULL OR rte_subject = ''" +
            "    THEN dc_subject" +
            "    ELSE rte_subject END) AS subject," +
            "  (CASE WHEN rte_desc IS NULL OR rte_desc = ''" +
            "    THEN dc_description" +
            "    ELSE rte_desc END) AS description," +
            "   " +
            " aspects," +
            "   " +
            " tags," +
            "   " +
            " dc_spatial as spatial" +
            "  FROM NODE" +
            "  WHERE pid = ?";

    /**
     * Selects the node linked to the given pid_dest by a 'hasVersion' relation whose language
     * equals the first argument, so the arguments must be bound locale first, then the POI id.
     */
    private static final String QUERY_NODE_VERSION = "SELECT NODE.dc_title as title,NODE.pid as pid,NODE.dc_type as type,NODE.dc_format as format,NODE.dc_language as language,NODE.dc_date as date," +
            "(CASE WHEN rte_title IS NULL OR rte_title = ''" +
            "    THEN dc_title" +
            "    ELSE rte_title END) AS title," +
            "  (CASE WHEN rte_subject IS NULL OR rte_subject = ''" +
            "    THEN dc_subject" +
            "    ELSE rte_subject END) AS subject," +
            "  (CASE WHEN rte_desc IS NULL OR rte_desc = ''" +
            "    THEN dc_description" +
            "    ELSE rte_desc END) AS description," +
            " aspects," +
            " tags," +
            " dc_spatial as spatial" +
            " FROM RELATION JOIN NODE ON RELATION.pid_src = NODE.pid" +
            " AND NODE.DC_language = ?" +
            " AND RELATION.relation_name = 'hasVersion'" +
            " WHERE RELATION.pid_dest = ?";


    /**
     * Holds only a prefix that ends in IN; the caller appends a parenthesised placeholder list,
     * for example "( ? , ? )".
     */
    private static String QUERY = "SELECT pid, (CASE WHEN rte_title IS NULL OR rte_title = ''" +
            " THEN dc_title" +
            " ELSE rte_title END) AS title," +
            "(CASE WHEN rte_subject IS NULL OR rte_subject = ''" +
            " THEN dc_subject" +
            " ELSE rte_subject END) AS subject, tags, dc_spatial as spatial, dc_language as language FROM NODE WHERE pid IN ";

    private final DbConnectionManager dbConnectionManager;
    private final NodeRepository nodeRepository;
    private final AssetRepository assetRepository;
    private final LocaleRepository localeRepository;
    private final AssetUriResolver assetUriResolver;
    private final QueryFactory queryFactory;
    private final CollectionBridge bookmarkBridge;
    private final TransformerProvider transformerProvider;
    private final JsContextBridge jsContextBridge;
    /**
     * Supplies the type stored on every AssetUri built in mergeDetailedPoi.
     */
    private final Converter<Asset, AssetType> assetToTypeConverter;
    /**
     * Maps a multi-row cursor to a POI list; used by bookmarks and get(List).
     */
    private final Converter<Cursor, List<BasicPoi>> cursorToBasicPoiListConverter;

    public ToursqlPoiRepository(DbConnectionManager dbConnectionManager,
                                NodeRepository nodeRepository,
                                AssetRepository assetRepository,
                                LocaleRepository localeRepository,
                                AssetUriResolver assetUriResolver,
                                QueryFactory queryFactory,
                                CollectionBridge bookmarkBridge,
                                TransformerProvider transformerProvider,
                                JsContextBridge jsContextBridge,
                                Converter<Asset, AssetType> assetToTypeConverter,
                                Converter<Cursor, List<BasicPoi>> cursorToBasicPoiListConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.nodeRepository = nodeRepository;
        this.assetRepository = assetRepository;
        this.localeRepository = localeRepository;
        this.assetUriResolver = assetUriResolver;
        this.queryFactory = queryFactory;
        this.bookmarkBridge = bookmarkBridge;
        this.transformerProvider = transformerProvider;
        this.jsContextBridge = jsContextBridge;
        this.assetToTypeConverter = assetToTypeConverter;
        this.cursorToBasicPoiListConverter = cursorToBasicPoiListConverter;
    }

    @Override
    public Single<List<BasicPoi>> all(String language, NodeFilter nodeFilter) {
        // The query result is split into single POIs, the POIs the JS context reports as hidden
        // are dropped, and the rest are regathered into one list in their original order.
        return execute(queryFactory.findPoiQuery(language, nodeFilter), new IndexedCursorConverter(2))
                        .flatMapObservable(FuncInjector.split())
                        .filter(new Predicate<BasicPoi>() {
                            @Override
                            public boolean test(BasicPoi basicPoi) {
                                return jsContextBridge.isListPoiVisible(basicPoi.getId());
                            }
                        }).toList()
                        .compose(transformerProvider.getForSingleList(BasicPoi.class));
    }

    @Override
    public Single<List<BasicPoi>> bookmarks() {
        // The bookmark nodes are converted to an RxJava 3 Single and reduced to their node ids,
        // keeping the collection's order.
        Single<List<String>> nodeIds = RxJavaInterop.toV3Single(bookmarkBridge.getNodes())
                .flatMapObservable(FuncInjector.split())
                .map(new Function<CollectionNode, String>() {
                    @Override
                    public String apply(CollectionNode collectionNode) {
                        return collectionNode.getNodeId();
                    }
                })
                .toList();
        Function<List<String>, Single<List<BasicPoi>>> poisQuery = new Function<List<String>, Single<List<BasicPoi>>>() {
            @Override
            public Single<List<BasicPoi>> apply(List<String> strings) {
                return execute(queryFactory.findPoiInQuery(strings), cursorToBasicPoiListConverter);
            }
        };
        // flatMap runs the POI query only after all bookmark ids are gathered; with no bookmarks,
        // findPoiInQuery still receives an empty list.
        return nodeIds.flatMap(poisQuery)
                .compose(transformerProvider.getForSingleList(BasicPoi.class));
    }

    @Override
    public Single<DetailedPoi> details(final String poiId) {
        // Type 1 makes PoiCursorConverter build a DetailedPoi from the first row, with main and
        // secondary actions taken from the JS side.
        final Single<DetailedPoi> poiS = execute(SqlUtils.query(QUERY_NODE_BY_ID, SqlUtils.args(poiId)), new PoiCursorConverter(this, poiId, 1));
        // Picks assets related to the node that this POI points to through a 'syncImagesWithAudio'
        // relation. It keeps only assets whose usage contains a slash and whose language matches
        // the locale or is NULL.
        final Single<List<Asset>> listUserAssets = execute(SqlUtils.query("SELECT * FROM VIEW_RELATED_TRANSFORMED_ASSET "
                + "WHERE related_pid = (SELECT pid_dest FROM RELATION WHERE pid_src = ? AND relation_name = ?)" +
                " AND usage LIKE ?" +
                " AND (language LIKE ? OR language IS NULL)", SqlUtils.args(poiId, "syncImagesWithAudio", "%/%", localeRepository.getLocale())), new CursorToListAssetConverter());
        // The three queries are combined only when all of them succeed; an error from any one of
        // them makes the resulting Single fail. The lambda's arguments follow the order of the
        // sources.
        return Single.zip(poiS,
                RxJavaInterop.toV3Single(assetRepository.assetByRelation(poiId, "%", localeRepository.getLocale())),
                listUserAssets,
                (poi, relatedAssets, syncAssets) -> buildDetailedPoi(this, poiId, (DetailedPoi) poi, (List<Asset>) relatedAssets, (List<Asset>) syncAssets))
                .compose(transformerProvider.getForSingleClass(DetailedPoi.class));
    }

    /**
     * Static bridge to the private mergeDetailedPoi, called from the zip lambda in details.
     */
    public static DetailedPoi buildDetailedPoi(ToursqlPoiRepository repository, String poiId, DetailedPoi basicPoi, List<Asset> relatedAssets, List<Asset> convert) {
        return repository.mergeDetailedPoi(poiId, basicPoi, relatedAssets, convert);
    }


    @Override
    public Single<BasicPoi> get(String id) {
        // Uses the same single-node query as details, but a different cursor converter, so the
        // result is a BasicPoi.
        return execute(SqlUtils.query(QUERY_NODE_BY_ID, SqlUtils.args(id)), new IndexedCursorConverter(3))
                .compose(transformerProvider.getForSingleClass(BasicPoi.class));
    }

    /**
     * Looks up the version of the POI in the current locale, used when the POI itself is in another language.
     */
    private BasicPoi getFromVersion(String poiId) {
        // Runs synchronously on the calling thread, inside the conversion of the outer query,
        // instead of going through execute.
        return (BasicPoi) dbConnectionManager.databaseExecutor()
                .execute(SqlUtils.query(QUERY_NODE_VERSION, SqlUtils.args(localeRepository.getLocale(), poiId)), new IndexedCursorConverter(4));
    }

    public static List toBasicPoiList(Cursor cursor) {
        return allBasicPois(cursor);
    }

    private static List allBasicPois(Cursor cursor) {
        List<BasicPoi> basicPois = new ArrayList<>();
        // An absent, closed or empty cursor gives an empty list rather than null, unlike the
        // single-row builders.
        if (cursor == null || cursor.isClosed() || !cursor.moveToFirst()) return basicPois;

        do {
            List<String> tagsList = new ArrayList<>();
            String tags = nullSafe(stringFor(cursor, "tags"));
            // A tags value "a,b" becomes ["a", "b"]; a value without a comma, even an empty one,
            // becomes a single-element list.
            if (tags.contains(",")) {
                tagsList.addAll(Arrays.asList(tags.split(",")));
            } else {
                tagsList.add(tags);
            }

            // Unlike localizedBasicPoi, this builder sets no language on the POI.
            basicPois.add(BasicPoi.Builder.basicPoi()
                    .withId(nullSafe(stringFor(cursor, "pid")))
                    .withTitle(nullSafe(stringFor(cursor, "title")))
                    .withSubject(nullSafe(stringFor(cursor, "subject")))
                    .withSpatial(stringFor(cursor, "spatial"))
                    .withTags(tagsList)
                    .build());
        } while (cursor.moveToNext());

        return basicPois;
    }

    public static BasicPoi toBasicPoi(Cursor cursor) {
        return basicPoiFromCursor(cursor);
    }

    public static BasicPoi toBasicPoiFromVersion(Cursor cursor) {
        return basicPoiFromVersionCursor(cursor);
    }

    public static BasicPoi toLocalizedBasicPoi(ToursqlPoiRepository repository, String poiId, Cursor cursor) {
        return repository.localizedBasicPoi(poiId, cursor);
    }

    public static DetailedPoi toDetailedPoi(ToursqlPoiRepository repository, String poiId, Cursor cursor) {
        return repository.detailedPoiFromCursor(poiId, cursor);
    }

    private BasicPoi localizedBasicPoi(String poiId, Cursor cursor) {

        // Only the first row is read; a missing or empty cursor gives null.
        if (cursor == null || !cursor.moveToFirst()) return null;

        List<String> tagsList = new ArrayList<>();
        String tags = nullSafe(stringFor(cursor, "tags"));
        if (tags.contains(",")) {
            tagsList.addAll(Arrays.asList(tags.split(",")));
        } else {
            tagsList.add(tags);
        }

        // The row is used as it is only when its language equals the current locale; otherwise the
        // POI is replaced by its version in the locale.
        if (stringFor(cursor, "language").equals(localeRepository.getLocale())) {
            return BasicPoi.Builder.basicPoi()
                    .withId(nullSafe(stringFor(cursor, "pid")))
                    .withTitle(nullSafe(stringFor(cursor, "title")))
                    .withSubject(nullSafe(stringFor(cursor, "subject")))
                    .withSpatial(stringFor(cursor, "spatial"))
                    .withLanguage(stringFor(cursor, "language"))
                    .withTags(tagsList)
                    .build();
        } else {
            // The result depends only on poiId; the tags already parsed from this row are not
            // carried over.
            return getFromVersion(poiId);
        }
    }

    private static BasicPoi basicPoiFromCursor(Cursor cursor) {
        // Reads only the first row and gives null when there is none.
        if (cursor == null || !cursor.moveToFirst()) return null;

        List<String> tagsList = new ArrayList<>();
        String tags = nullSafe(stringFor(cursor, "tags"));
        if (tags.contains(",")) {
            tagsList.addAll(Arrays.asList(tags.split(",")));
        } else {
            tagsList.add(tags);
        }

        return BasicPoi.Builder.basicPoi()
                .withId(nullSafe(stringFor(cursor, "pid")))
                .withTitle(nullSafe(stringFor(cursor, "title")))
                .withSubject(nullSafe(stringFor(cursor, "subject")))
                .withSpatial(stringFor(cursor, "spatial"))
                .withTags(tagsList)
                .build();
    }

    private static BasicPoi basicPoiFromVersionCursor(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) return null;

        List<String> tagsList = new ArrayList<>();
        String tags = nullSafe(stringFor(cursor, "tags"));
        if (tags.contains(",")) {
            tagsList.addAll(Arrays.asList(tags.split(",")));
        } else {
            tagsList.add(tags);
        }

        // Unlike basicPoiFromCursor, this builder also passes spatial and language through
        // nullSafe and sets the language.
        return BasicPoi.Builder.basicPoi()
                .withId(nullSafe(stringFor(cursor, "pid")))
                .withTitle(nullSafe(stringFor(cursor, "title")))
                .withSubject(nullSafe(stringFor(cursor, "subject")))
                .withSpatial(nullSafe(stringFor(cursor, "spatial")))
                .withLanguage(nullSafe(stringFor(cursor, "language")))
                .withTags(tagsList)
                .build();
    }

    @Override
    public Single<BasicPoi> get(String poiId, Boolean shouldLoadVersion) {
        // Type 0 sends the row through localizedBasicPoi, so a POI stored in another language
        // comes back as its version in the current locale.
        return execute(SqlUtils.query(QUERY_NODE_BY_ID, SqlUtils.args(poiId)), new PoiCursorConverter(this, poiId, 0))
                .compose(transformerProvider.getForSingleClass(BasicPoi.class));
    }

    private <E> Single<E> execute(final DatabaseCommand command, final Converter<Cursor, E> cursorEConverter) {
        // The query only runs once the returned source is subscribed to
        Supplier deferredQuery = new Supplier() {
            @Override
            public Single get() {
                // Each subscription runs the query again. Single.just rejects null, so a converter
                // that returns null, for example on an empty cursor, reaches the subscriber as an
                // error.
                return Single.just(dbConnectionManager.databaseExecutor()
                        .execute(command, cursorEConverter));
            }
        };
        return Single.defer(deferredQuery);
    }

    @Override
    public Single<List<BasicPoi>> get(List<String> id) {
        // The placeholder list is built to the size of the id list. For two ids the builder goes
        // from "( ? , ? ," to "( ? , ? )" once the trailing comma is removed and ")" is appended.
        final StringBuilder builder = new StringBuilder("(");

        for (String poiId : id) {
            builder.append(" ? ,");
        }
        // The guard keeps the opening "(" when there are no ids, so the clause becomes "()".
        if (!id.isEmpty()) builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        // Because the array has exactly the list's size, toArray fills it in place; the values
        // bind to the placeholders in list order.
        String[] poiIds = new String[id.size()];

        return execute(SqlUtils.query(QUERY + builder.toString(), SqlUtils.args(id.toArray(poiIds))), cursorToBasicPoiListConverter);
    }

    public String getSecondaryMainAction(String poiId) {

        // The id is escaped so that a quote inside it cannot end the JS string literal: the id a"b
        // is written into the script as "a\"b".
        String res = JsComponentInjector.jsEngine().evaluateString("GET_POI_CONFIGURATION(\"" + escapeJsString(poiId) + "\").secondaryActionType");
        return res;
    }

    // Escapes a value placed inside a double-quoted JS string literal
    private static String escapeJsString(String value) {
        if (value == null) return null;
        // Backslashes are doubled first, so the backslashes added before quotes are not doubled
        // again. For a null id this returns null, and the caller's concatenation then writes the
        // text null inside the quotes.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private DetailedPoi mergeDetailedPoi(String poiId, final DetailedPoi details, List<Asset> relatedAssets, List<Asset> converted) {
        final List<AssetUri> medias = new ArrayList<>();
        AssetUri audio = null;
        AssetUri game = null;

        // Only the first audio asset and the first game asset, with usage "useCalvazaApp…" or
        // "zip…", are kept. Every image or video is appended to medias in list order. Assets with
        // no usage, or with another usage, are skipped.
        for (final Asset asset : relatedAssets) {

            final String usage = asset.getUsage();

            // The checks that follow call methods on usage, so an asset without a usage is skipped
            // before them.
            if (usage == null) continue;

            // Once the first audio asset is set, a later audio asset matches none of the branches
            // below and is dropped. For usages [image/jpeg, audio/mpeg, audio/ogg, video/mp4],
            // medias holds the image and the video, and audio holds the audio/mpeg asset.
            if (audio == null && usage.startsWith("audio/")) {
                audio = AssetUri.Builder.assetUri()
                        .withAssetId(asset.getAssetId())
                        .withUri(UriUtils.uriToString(assetUriResolver.resolveUriFor(Usage.GLOBAL, asset)))
                        .withType(assetToTypeConverter.convert(asset))
                        .build();
            } else if (game == null && (usage.startsWith("useCalvazaApp") || usage.startsWith("zip"))) {
                game = AssetUri.Builder.assetUri()
                        .withAssetId(asset.getAssetId())
                        .withUri(UriUtils.uriToString(assetUriResolver.resolveUriFor(Usage.GLOBAL, asset)))
                        .withType(assetToTypeConverter.convert(asset))
                        .build();

            } else if (usage.startsWith("image/") || usage.startsWith("video/")) {
                medias.add(AssetUri.Builder.assetUri()
                        .withAssetId(asset.getAssetId())
                        .withUri(UriUtils.uriToString(assetUriResolver.resolveUriFor(Usage.GLOBAL, asset)))
                        .withType(assetToTypeConverter.convert(asset))
                        .build());
            }
        }

        // The id comes from poiId rather than from details; title, actions, type and spatial are
        // copied from the row-based POI.
        return DetailedPoi.Builder.detailedPoi(poiId)
                .withTitle(details.getTitle())
                .withSubject(details.getSubject())
                .withDescription(details.getDescription())
                .withMainAction(details.getMainAction())
                .withSecondaryAction(details.getSecondaryAction())
                .withType(details.getType())
                .withMediaUris(medias)
                .withAudio(audio)
                .withGame(game)
                .withSpatial(details.getSpatial())
                .withPreviousPoi(jsContextBridge.hasPreviousPoi(poiId))
                .withNextPoi(jsContextBridge.hasNextPoi(poiId))
                .build();
    }

    private DetailedPoi detailedPoiFromCursor(String poiId, Cursor cursor) {

        // Only the first row is used; a missing or empty cursor gives null.
        if (cursor != null && cursor.moveToFirst()) {

            // The id is read from the row's pid column, while both actions are looked up with the
            // poiId that was passed in.
            return DetailedPoi.Builder.detailedPoi(nullSafe(stringFor(cursor, "pid")))
                    .withTitle(nullSafe(stringFor(cursor, "title")))
                    .withSubject(nullSafe(stringFor(cursor, "subject")))
                    .withDescription(nullSafe(stringFor(cursor, "description")))
                    .withSpatial(stringFor(cursor, "spatial"))
                    .withMainAction(jsContextBridge.getPoiMainAction(poiId))
                    .withSecondaryAction(getSecondaryMainAction(poiId))
                    .build();
        }

        return null;
    }
}

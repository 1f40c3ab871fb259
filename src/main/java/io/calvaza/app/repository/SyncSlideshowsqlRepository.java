/*
 * Builds a synchronized slideshow for a POI from the local database. One query reads the node
 * reached from the POI through a "syncImagesWithAudio" relation, and another reads that node's
 * assets whose usage contains a slash. Both run lazily as Maybes through the connection manager's
 * executor and are then zipped. createSyncSlideshow keeps the first audio asset plus every image
 * or video asset as resolved URIs, and the injected converter turns the result into a
 * SyncSlideshow. If the zipped Maybe completes empty, the returned Single fails with an
 * IllegalStateException.
 */
package io.calvaza.app.repository;


import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;


import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.DetailedPoi;
import io.calvaza.app.mvp.bean.SyncSlideshow;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.SyncSlideshowRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;


import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SyncSlideshowsqlRepository implements SyncSlideshowRepository {

    /**
     * Selects assets whose related_pid is the node targeted from pid_src by the given relation
     * name. The third argument is a LIKE pattern on usage: "%/%" keeps usages containing a slash,
     * such as "image/jpeg".
     */
    private static String SYNC_SLIDESHOW_ASSETS_QUERY = "SELECT * FROM VIEW_RELATED_TRANSFORMED_ASSET " +
            "WHERE related_pid = (SELECT pid_dest FROM RELATION WHERE pid_src = ? AND relation_name = ?) " +
            "AND usage LIKE ?";

    /**
     * Same as the assets query but accepts either of two relation names for the link, so it takes
     * four arguments: the pid, two relation names and the usage pattern.
     */
    private static String SYNC_SLIDESHOW_ASSETS_GAME = "SELECT * FROM VIEW_RELATED_TRANSFORMED_ASSET " +
            "WHERE related_pid = (SELECT pid_dest FROM RELATION WHERE pid_src = ? AND (relation_name = ? OR relation_name = ?)) " +
            "AND usage LIKE ?";

    /**
     * Each text column prefers the rte_ value and falls back to the dc_ one when it is NULL or
     * empty. For example, rte_title '' with dc_title "Harbour" yields title "Harbour".
     */
    private static String SYNC_SLIDESHOW_QUERY = "SELECT pid, (CASE WHEN rte_title IS NULL OR rte_title = '' THEN dc_title ELSE rte_title END) AS title, (CASE WHEN rte_subject IS NULL OR rte_subject = '' THEN dc_subject ELSE rte_subject END) AS subject, (CASE WHEN rte_desc IS NULL OR rte_desc = '' THEN dc_description ELSE rte_desc END) AS description FROM NODE WHERE pid = (SELECT pid_dest FROM RELATION WHERE pid_src = ? AND relation_name = ?)";

    private final DbConnectionManager dbConnectionManager;
    private final LocaleRepository localeRepository;
    private final AssetUriResolver assetUriResolver;
    private final TransformerProvider transformerProvider;
    /**
     * Supplies the AssetType stored on each AssetUri built in createSyncSlideshow.
     */
    private final Converter<Asset, AssetType> assetToTypeConverter;
    /**
     * Last step, turning the assembled DetailedPoi into the SyncSlideshow that is returned.
     */
    private final Converter<DetailedPoi, SyncSlideshow> detailedPoiToSyncSlideshowConverter;
    /**
     * Turns the asset query's cursor into the asset list handed to createSyncSlideshow.
     */
    private final Converter<Cursor, List<Asset>> cursorToListAssetConverter;

    public SyncSlideshowsqlRepository(DbConnectionManager dbConnectionManager,
                                      LocaleRepository localeRepository,
                                      AssetUriResolver assetUriResolver,
                                      TransformerProvider transformerProvider,
                                      Converter<Asset, AssetType> assetToTypeConverter,
                                      Converter<DetailedPoi, SyncSlideshow> detailedPoiToSyncSlideshowConverter,
                                      Converter<Cursor, List<Asset>> cursorToListAssetConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.localeRepository = localeRepository;
        this.assetUriResolver = assetUriResolver;
        this.transformerProvider = transformerProvider;
        this.assetToTypeConverter = assetToTypeConverter;
        this.detailedPoiToSyncSlideshowConverter = detailedPoiToSyncSlideshowConverter;
        this.cursorToListAssetConverter = cursorToListAssetConverter;
    }

    // Combines the POI and its assets into a slideshow (used as the zip function).
    public static SyncSlideshow zipSyncSlideshow(SyncSlideshowsqlRepository repository, String syncSlideshowPid,
                                                 DetailedPoi detailedPoi, List assets) {
        return repository.createSyncSlideshow(syncSlideshowPid, detailedPoi, assets);
    }

    // Runs a database command (used as the callable behind executeMaybe).
    public static Object executeCommand(SyncSlideshowsqlRepository repository, DatabaseCommand command,
                                        Converter converter) {
        // Exceptions from the executor, checked or not, are rethrown unchanged through
        // rethrowUnchecked, so this static signature needs no throws clause.
        try {
            return repository.runCommand(command, converter);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private <E> Maybe executeMaybe(DatabaseCommand command, Converter<Cursor, E> converter) {
        // fromCallable defers the query until subscription. A null converter result completes the
        // Maybe empty instead of emitting, and a thrown exception becomes an error.
        return Maybe.fromCallable(() -> runCommand(command, converter));
    }

    private <E> Object runCommand(DatabaseCommand command, Converter<Cursor, E> converter) throws Exception {
        // The executor runs the command and hands its cursor to the converter; whatever the
        // converter returns becomes the result.
        return dbConnectionManager.databaseExecutor().execute(command, converter);
    }

    /**
     * Maps the first row's pid, title, subject and description, passing each through
     * SqlUtils.nullSafe. The cursor is closed in finally on every path, so callers must not use it
     * afterwards.
     */
    public static DetailedPoi poiFromCursor(Cursor cursor) {
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return DetailedPoi.Builder.detailedPoi(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "pid")))
                        .withTitle(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "title")))
                        .withSubject(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "subject")))
                        .withDescription(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "description")))
                        .build();
            }
            // No row found: POI with empty texts
            return DetailedPoi.Builder.detailedPoi(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "pid")))
                    .withTitle("")
                    .withSubject("")
                    .withDescription("")
                    .build();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public Single syncSlideshowForPoi(final String poiPid) {
        // The relation name links the POI to its slideshow node. IndexedCursorConverter kind 1
        // maps the row through poiFromCursor.
        Maybe poiMaybe = executeMaybe(
                SqlUtils.query(SYNC_SLIDESHOW_QUERY, SqlUtils.args(poiPid, "syncImagesWithAudio")),
                new IndexedCursorConverter(1)
        );
        // Uses the same relation, and the "%/%" pattern limits the result to assets whose usage
        // contains a slash.
        Maybe assetsMaybe = executeMaybe(
                SqlUtils.query(SYNC_SLIDESHOW_ASSETS_QUERY, SqlUtils.args(poiPid, "syncImagesWithAudio", "%/%")),
                cursorToListAssetConverter
        );

        Objects.requireNonNull(poiMaybe, "source1 is null");
        Objects.requireNonNull(assetsMaybe, "source2 is null");
        // If either Maybe completes empty, zip completes empty. Otherwise createSyncSlideshow runs
        // inside fromCallable, so its null return also becomes an empty Maybe. flatMap then
        // unwraps the nested Maybe into a single level.
        Maybe<SyncSlideshow> syncSlideshowMaybe = Maybe.zip(poiMaybe, assetsMaybe,
                (poi, assets) -> Maybe.fromCallable(() -> createSyncSlideshow(poiPid, (DetailedPoi) poi, (List<Asset>) assets)))
                .flatMap(syncSlideshow -> (Maybe<SyncSlideshow>) syncSlideshow);

        // Created eagerly but emitted only when the zipped Maybe completes empty, for example when
        // the asset list is empty and createSyncSlideshow returns null.
        Single<SyncSlideshow> errorSingle = Single.error(new IllegalStateException("No sync slideshow found for POI: " + poiPid));

        // The transformer is applied after the error fallback, so it also wraps the error path.
        return syncSlideshowMaybe.switchIfEmpty(errorSingle).compose(transformerProvider.getForSingleClass(SyncSlideshow.class));
    }

    private SyncSlideshow createSyncSlideshow(String syncSlideshowPid, DetailedPoi detailedPoi, List<Asset> assets) {

        // A null POI or a null or empty asset list yields null, which the caller treats as "no
        // slideshow".
        if (detailedPoi == null || assets == null || assets.isEmpty())
            return null;

        AssetUri audio = null;
        List<AssetUri> assetUris = new ArrayList<>();

        for (Asset asset : assets) {
            String usage = asset.getUsage();
            // Assets without a usage cannot be classified and are skipped.
            if (usage == null)
                continue;

            // Only the first audio asset is kept. Later audio assets fail both branches and are
            // dropped, as are usages other than audio, image and video.
            if (audio == null && usage.startsWith("audio/")) {

                String transformedUri;

                int nbTransformed = asset.getTransformedFiles().size();

                // Without transformed files, the URI is built from the original file's path on the
                // assets host (the "calvaza.assets.url" setting, a system property) rather than
                // through the resolver.
                if (nbTransformed <= 0)
                    transformedUri = System.getProperty("calvaza.assets.url", "https://cdn1.assets-host.example/assets/")
                            + asset.getOriginalFile().getPath();
                else
                    transformedUri = UriUtils.uriToString(assetUriResolver.resolveUriFor(Usage.GLOBAL, asset));

                audio = AssetUri.Builder.assetUri()
                        .withAssetId(asset.getAssetId())
                        .withUri(transformedUri)
                        .withType(assetToTypeConverter.convert(asset))
                        .build();
            }
            else if (usage.startsWith("image/") || usage.startsWith("video/")) {
                // Images and videos always go through the resolver with Usage.GLOBAL, and they
                // keep the asset order in the list.
                String transformedUri = UriUtils.uriToString(assetUriResolver.resolveUriFor(Usage.GLOBAL, asset));

                AssetUri assetUri = AssetUri.Builder.assetUri()
                        .withAssetId(asset.getAssetId())
                        .withUri(transformedUri)
                        .withType(assetToTypeConverter.convert(asset))
                        .build();

                assetUris.add(assetUri);

            }
        }

        // The id is the syncSlideshowPid argument (the source POI's pid when called from
        // syncSlideshowForPoi), not the slideshow node's pid. The node's texts and main action are
        // copied, and no game is set.
        DetailedPoi.Builder builder =
                DetailedPoi.Builder.detailedPoi(syncSlideshowPid)
                        .withTitle(detailedPoi.getTitle())
                        .withSubject(detailedPoi.getSubject())
                        .withDescription(detailedPoi.getDescription())
                        .withMainAction(detailedPoi.getMainAction())
                        .withMediaUris(assetUris)
                        .withGame(null)
                        .withAudio(audio);

        return detailedPoiToSyncSlideshowConverter.convert(builder.build());
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write "throw rethrowUnchecked(...)".
        throw (T) thrown;
    }

}

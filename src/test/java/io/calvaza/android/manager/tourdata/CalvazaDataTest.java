/*
 * Checks CalvazaData's node, asset and synchronisation services against a toursql file prepared
 * for each test. setUp first lets CalvazaManifest copy its bundled toursql into a temporary base
 * folder and writes a small tour into it by hand. It then points CalvazaData at that file, at a
 * tour-assets folder under the same base, and at a mock web server as the asset base URL. The
 * tests read the tour back through the repositories and check how an asset's URI moves from remote
 * to local once a download matching its MD5 lands.
 */
package io.calvaza.android.manager.tourdata;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.models.beans.Poi;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manifest.CalvazaManifest;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.Single;

@RunWith(RobolectricTestRunner.class)
public class CalvazaDataTest {

    private static final String CONTENT = "image bytes";

    /** CalvazaData keeps its first connection manager, so the files are found through this folder. */
    private static File baseFolder;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    /**
     * Blocks on a repository's Single and returns its value. The cast is unchecked, so the
     * caller's T must match what the Single emits, or a ClassCastException comes at use.
     */
    private static <T> T value(Object single) {
        return ((Single<T>) single).toBlocking().value();
    }

    /**
     * Hex MD5 of the UTF-8 bytes, padded to 32 digits. BigInteger with signum 1 keeps digests
     * whose top bit is set from turning negative.
     */
    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Arguments alternate column and value, and every value is stored through String.valueOf, so
     * numbers such as a size land as text. An odd count fails on the missing value.
     */
    private static void insert(SQLiteDatabase db, String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        db.insertOrThrow(table, null, values);
    }

    @Before
    public void setUp() throws IOException {
        baseFolder = folder.getRoot();
        Provider<File> base = new Provider<File>() {
            @Override
            public File get() {
                return baseFolder;
            }
        };
        CalvazaManifest.initialize(new CalvazaManifest.Configuration(context)
                .withBaseFolderProvider(base)
                .withToursqlInitialisation());
        // The updater has to run to completion so the bundled toursql exists before it is opened
        // below.
        CalvazaManifest.getUpdater().toBlocking().last();

        // The test fills the bundled toursql copied by the manifest.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(CalvazaManifest.getToursqlFileProvider().get().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        insert(db, "NODE", "pid", "tour1", "type", "WzNodeScenario", "dc_language", "fr", "dc_title", "Tour");
        // poi1 has an empty rte_title and poi2 a non-empty one. The read test expects poi1 titled
        // by its dc_title and poi2 by its rte_title.
        insert(db, "NODE", "pid", "poi1", "type", "WzNode", "dc_language", "fr", "dc_title", "Poi 1", "rte_title", "");
        insert(db, "NODE", "pid", "poi2", "type", "WzNode", "dc_language", "fr", "dc_title", "Poi 2", "rte_title", "Rich");
        // The two isPartOf links put both POIs in tour1, seeAlso links poi1 to poi2, and an image
        // relation ties tour1 to asset1.
        insert(db, "RELATION", "pid_src", "poi1", "pid_dest", "tour1", "relation_name", "isPartOf");
        insert(db, "RELATION", "pid_src", "poi2", "pid_dest", "tour1", "relation_name", "isPartOf");
        insert(db, "RELATION", "pid_src", "poi1", "pid_dest", "poi2", "relation_name", "seeAlso");
        insert(db, "RELATION", "pid_src", "tour1", "pid_dest", "asset1", "relation_name", "image");
        insert(db, "ASSET", "pid", "asset1", "dc_title", "Image");
        // The stored MD5 and size, 11, both describe CONTENT, so a download whose body is exactly
        // CONTENT matches this row.
        insert(db, "ASSET_FILE", "pid", "asset1", "transformation", "original", "mimeType", "image/png",
                "md5", md5(CONTENT), "path", "/images/asset1.png", "size", CONTENT.length());
        db.close();

        CalvazaData.initialize(new CalvazaData.Configuration(context)
                .withToursqlFile(CalvazaManifest.getToursqlFileProvider())
                .withTourAssetFolder(new Provider<File>() {
                    @Override
                    public File get() {
                        return new File(baseFolder, "tour-assets");
                    }
                })
                .withBaseUrl(new Provider<String>() {
                    @Override
                    public String get() {
                        // Resolved on each call, giving the mock server's root as the base URL
                        // that asset paths are appended to.
                        return server.url("/").toString();
                    }
                })
                .withRelativeAssetsResolver(new RelativeAssetsResolver() {
                    @Override
                    public Observable tourAssetsFor(String tourId) {
                        // Asset relations come from the tour repository itself, and the inventory
                        // assets reuse tour1's.
                        return CalvazaData.readableTourRepository().getTourAssetRelations(tourId, "%", "%");
                    }

                    @Override
                    public Observable inventoryAssets() {
                        return tourAssetsFor("tour1");
                    }
                }));
        // Per the note on baseFolder, the connection manager outlives a test, so it is refreshed
        // to open the file filled above.
        CalvazaData.dbConnectionManager().refreshConnection();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void readsToursPoisAndRelations() {
        assertEquals(Arrays.asList("tour1"), value(CalvazaData.nodeRepository().tourIdsByLang("fr")));

        List<String> titles = new ArrayList<>();
        for (NodeData node : CalvazaDataTest.<List<NodeData>>value(CalvazaData.nodeRepository().nodesByTour("tour1"))) {
            titles.add(node.getId() + ":" + node.getTitle());
        }
        // poi2's non-empty rte_title is used over its dc_title, while poi1's empty one falls back
        // to Poi 1.
        assertEquals(Arrays.asList("poi1:Poi 1", "poi2:Rich"), titles);

        List<String> relations = new ArrayList<>();
        for (Relation relation : CalvazaDataTest.<List<Relation>>value(CalvazaData.nodeRepository().relationsById("poi1", "fr"))) {
            relations.add(relation.getName() + ":" + relation.getNodeId() + ":" + relation.getNodeType());
        }
        // Each relation is reported with the type of the node at its other end: TOUR for the
        // scenario and NODE for a plain POI.
        assertEquals(Arrays.asList("isPartOf:tour1:TOUR", "seeAlso:poi2:NODE"), relations);

        List<Poi> pois = (List<Poi>) CalvazaData.readableTourRepository().getAllPoi("tour1", "fr").toBlocking().single();
        assertEquals(2, pois.size());
        assertEquals("Rich", pois.get(1).getTitle());
    }

    private Asset asset() {
        // The first asset tied to tour1 by the image relation in French, which here is asset1.
        return CalvazaDataTest.<List<Asset>>value(CalvazaData.assetRepository().assetByRelation("tour1", "image", "fr")).get(0);
    }

    private List<?> synchronise() {
        // Gathers everything synchroniseGlobalAssets emits. The tests use the count as the number
        // of files fetched in that pass.
        return (List<?>) CalvazaData.toursqlManager().synchroniseGlobalAssets().toList().toBlocking().single();
    }

    @Test
    public void anAssetResolvesToItsRemoteUrlThenToItsDownloadedFile() throws Exception {
        assertEquals(server.url("/images/asset1.png").toString(),
                CalvazaData.assetUriResolver().resolveUriFor(Usage.GLOBAL, asset()).toString());

        server.enqueue(new MockResponse().setBody(CONTENT));
        assertEquals(1, synchronise().size());
        // The download uses the file's stored path against the base URL.
        assertEquals("/images/asset1.png", server.takeRequest().getPath());

        File local = new File(baseFolder, "tour-assets/images/asset1.png");
        assertEquals(Uri.fromFile(local).getPath(), CalvazaData.assetUriResolver().resolveUriFor(Usage.GLOBAL, asset()).getPath());
        // An asset whose local file matches its MD5 isn't downloaded again.
        assertEquals(0, synchronise().size());
    }

    @Test
    public void aDownloadNotMatchingItsMd5IsNotUsed() throws Exception {
        server.enqueue(new MockResponse().setBody("other bytes"));
        synchronise();

        // The body's MD5 differs from the stored one, so the asset keeps resolving to its remote
        // URL.
        assertEquals(server.url("/images/asset1.png").toString(),
                CalvazaData.assetUriResolver().resolveUriFor(Usage.GLOBAL, asset()).toString());
    }
}

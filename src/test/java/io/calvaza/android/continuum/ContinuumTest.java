/*
 * Tests CalvazaContinuum's collection sync against a MockWebServer. The dispatcher logs each
 * request as method, path and Authorization header. It refuses the collection fetch made with the
 * "old" token, answers a token refresh with new tokens, returns one remote collection and answers
 * an upload with a remote id. The test creates a local collection and runs the sync service once.
 * It then checks the exact request sequence, the stored tokens, the link between local and remote
 * ids, and that the remote collection was saved locally.
 */
package io.calvaza.android.continuum;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.continuum.databases.CollectionContributionsTable;
import io.calvaza.android.continuum.databases.CollectionItemsTable;
import io.calvaza.android.continuum.databases.CollectionTable;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.services.ContinuumSyncService;
import io.calvaza.android.database.Database;
import io.calvaza.android.database.DatabaseListener;
import io.calvaza.android.database.SqlDatabaseExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContinuumTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Requests in the order they arrive, each as "METHOD path Authorization-header".
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Body of the 401 answer; the second test sets a JSON body here.
     */
    private String refusal = "";

    @Before
    public void setUp() throws Exception {
        // Table listeners whose create steps build the three collection tables when the database
        // is created.
        final DatabaseListener[] tables = {CollectionTable.collectionTableListener(),
                CollectionItemsTable.collectionItemTableListener(),
                CollectionContributionsTable.collectionContributionsTableListener()};
        // Database version 1 with a no-op upgrade, since each test starts with a freshly created
        // database.
        Database.initialize(application, new DatabaseListener() {
            @Override
            public void onDatabaseCreate(SQLiteDatabase database) {
                for (DatabaseListener table : tables) {
                    table.onDatabaseCreate(database);
                }
            }

            @Override
            public void onDatabaseUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }, "continuum.db", 1);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A missing header would appear as "null", because Java string concatenation
                // renders null that way.
                String call = request.getMethod() + " " + request.getPath() + " " + request.getHeader("Authorization");
                calls.add(call);
                // Only the exact fetch with the old token is refused, so the retried fetch with
                // the new token falls through to the list answer.
                if (call.equals("GET /visitor/collection Bearer old")) {
                    return new MockResponse().setResponseCode(401).setBody(refusal);
                } else if (call.startsWith("PUT /token/refresh")) {
                    return json("{\"token\":\"new\",\"refresh_token\":\"refresh2\"}");
                } else if (call.startsWith("GET /visitor/collection")) {
                    return json("[{\"idCollection\":\"R1\",\"name\":\"Remote\",\"description\":\"from server\",\"creationDate\":5}]");
                } else if (call.startsWith("PUT /visitor/collection")) {
                    return json("{\"idCollection\":\"R2\",\"name\":\"Favourites\"}");
                }
                // Any request not listed above gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Database work runs on one background thread, and the API points at the mock server's
        // base URL.
        CalvazaContinuum.prepareFor(application)
                .withDatabaseExecutor(new SqlDatabaseExecutor(Executors.newSingleThreadExecutor(), Database.writableDatabase()))
                .withApiBaseUrl(server.url("/").toString())
                .initialise();
        // Seeds the stored tokens, so the first request carries "Bearer old" and the refresh can
        // swap both tokens.
        CalvazaContinuum.userRepository().setToken("old");
        CalvazaContinuum.userRepository().setRefreshToken("refresh1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    @Test
    public void createsACollectionAndSyncsItBothWaysRefreshingTheTokenOnce() throws Exception {
        // toBlocking().value() waits for the creation to finish before the sync runs.
        Collection created = (Collection) CalvazaContinuum.collectionManager()
                .create("Favourites", "my visit").toBlocking().value();

        ContinuumSyncService service = Robolectric.buildService(ContinuumSyncService.class).create().get();
        // Calling onHandleIntent directly runs one sync pass on the test thread, so every request
        // has been made when it returns.
        service.onHandleIntent(null);

        assertEquals("GET /visitor/collection Bearer old", calls.get(0));
        // The refresh request itself still carries the old token.
        assertEquals("PUT /token/refresh Bearer old", calls.get(1));
        assertEquals("GET /visitor/collection Bearer new", calls.get(2));
        assertEquals("PUT /visitor/collection Bearer new", calls.get(3));
        // Exactly four requests: one refresh, and no repeated fetch or upload.
        assertEquals(4, calls.size());
        assertEquals("new", CalvazaContinuum.userRepository().getToken());
        assertEquals("refresh2", CalvazaContinuum.userRepository().getRefreshToken());

        // The created collection's local id is linked to "R2", the id the upload answer returned.
        assertEquals("R2", CalvazaContinuum.syncedItemsRepository().remoteCollectionIdFor(created.getId()));
        List<Collection> all = (List<Collection>) CalvazaContinuum.collectionManager().getAll().toBlocking().value();
        // The created local collection plus the downloaded "R1".
        assertEquals(2, all.size());
        Collection downloaded = (Collection) CalvazaContinuum.collectionManager()
                .find(CalvazaContinuum.syncedItemsRepository().localCollectionIdFor("R1")).toBlocking().value();
        assertEquals("Remote", downloaded.getName());
        // Taken from the creationDate of 5 in the fetched JSON.
        assertEquals(Long.valueOf(5), downloaded.getCreationDate());
    }

    @Test
    public void aRefusalWithABodyIsClosedBeforeTheRefreshedRetry() throws Exception {
        // The platform's 401 carries a JSON body, which must be closed before the retry.
        refusal = "{\"status\":0,\"message\":\"unknown token\"}";
        // Repeats the whole sync scenario, so the same four requests and results must hold when
        // the 401 carries a body.
        createsACollectionAndSyncsItBothWaysRefreshingTheTokenOnce();
    }
}

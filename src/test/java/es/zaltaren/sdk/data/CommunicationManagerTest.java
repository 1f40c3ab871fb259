/*
 * Fetches buildings, floors and POIs through the SDK's CommunicationManager from one MockWebServer
 * shared by all tests. Its dispatcher counts requests per path and answers from a fixed table.
 * Each setUp points the SDK at that server with an API key, drops the SDK's cache and clears the
 * counts, so every test starts with an empty cache and zero requests. Answers reach a Result
 * handler that idles the main looper until a callback runs. Tests then check the parsed model, how
 * many times a path was requested, or the error code.
 */
package es.zaltaren.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.CommunicationConfigImpl;
import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.utils.Handler;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Building data fetched through ZaltarenSdk.communicationManager() from a local test server. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationManagerTest {

    /**
     * Static and concurrent because the dispatcher writes counts on the server's thread while
     * tests read them; keys are encoded paths without the query.
     */
    private static final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();
    /**
     * Created on the first setUp and shut down after the class, so every test talks to the same
     * server and port.
     */
    private static MockWebServer server;

    private CommunicationManager communication;

    @Before
    public void setUp() throws Exception {
        // Only the first test creates and starts the server; later tests reuse it.
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String path = request.getRequestUrl().encodedPath();
                    requests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
                    String body = answer(path);
                    return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
                }
            });
            server.start();
        }
        // The SDK is initialized only once per process, but the configuration below is reapplied
        // before every test.
        if (!ZaltarenSdk.isInitialized()) {
            ZaltarenSdk.init(RuntimeEnvironment.getApplication());
        }
        ZaltarenSdk.configuration().setDashboardURL(server.url("/").toString());
        ZaltarenSdk.configuration().setUseRemoteConfig(false);
        ZaltarenSdk.configuration().setApiKey("guide@museum.test", "key");
        communication = ZaltarenSdk.communicationManager();
        // Without this, buildings cached by an earlier test would be served without a request and
        // skew the counts.
        communication.invalidateCache();
        // Cleared last, so counts start at zero for each test.
        requests.clear();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Returns the body to serve for a path, or null, which the dispatcher turns into a 404.
     */
    private static String answer(String path) {
        switch (path) {
            case "/api/v1/auth/access_tokens":
                // The token payload has exp one hour after iat, so the SDK sees a current token.
                long now = System.currentTimeMillis() / 1000;
                String payload = "{\"sub\":\"7\",\"email\":\"guide@museum.test\",\"organization_uuid\":\"org\",\"iat\":"
                        + now + ",\"exp\":" + (now + 3600) + "}";
                return "{\"access_token\":\"h." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                        Base64.NO_WRAP) + ".s\"}";
            case "/api/v1/buildings":
                return "[{\"id\":\"12\",\"name\":\"Museum\",\"location\":{\"lat\":47.3,\"lng\":5.04},"
                        + "\"dimensions\":{\"width\":80,\"length\":40}}]";
            case "/api/v1/buildings/12/floors":
                return "[{\"id\":\"7\",\"project_id\":\"12\",\"level\":1,\"name\":\"First\","
                        + "\"maps\":{\"map_url\":\"/uploads/7.png\",\"scale\":2.5}}]";
            case "/api/v1/buildings/12/pois":
                return "[{\"id\":\"1\",\"name\":\"Hall\",\"project_id\":\"12\",\"poi_category_id\":\"3\","
                        + "\"position\":{\"floor_id\":\"7\",\"lat\":47.3,\"lng\":5.04,\"x\":10,\"y\":20}}]";
            case "/api/v1/poi_categories":
                return "[{\"id\":\"3\",\"code\":\"cafe\",\"name\":\"Cafe\"}]";
            // Building 99's floors come back with status 200 but a body that is not JSON.
            case "/api/v1/buildings/99/floors":
                return "{not json";
            default:
                return null;
        }
    }

    /**
     * Gives zero for a path never requested, because the map only gets a key on that path's first
     * request.
     */
    private static int requestsTo(String path) {
        AtomicInteger count = requests.get(path);
        return count == null ? 0 : count.get();
    }

    /** Collects one result, running the main looper that the SDK answers on while it waits. */
    private static class Result<T> implements Handler<T> {
        /**
         * Volatile so that values set by a callback on another thread are seen by the polling loop
         * in await.
         */
        volatile T value;
        volatile Error error;
        /**
         * Set last in both callbacks, after value or error has been stored.
         */
        volatile boolean done;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onFailure(Error failure) {
            error = failure;
            done = true;
        }

        Result<T> await() throws InterruptedException {
            // Polls for up to 15 seconds, idling the main looper every 10 ms so that queued
            // callbacks can run.
            long end = System.currentTimeMillis() + 15000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A timeout fails the test instead of returning an empty result.
            assertTrue("no answer", done);
            return this;
        }
    }

    @Test
    public void buildingsFloorsAndPoisAreFetchedAndParsed() throws Exception {
        Result<Collection<Building>> buildings = new Result<>();
        // fetchBuildings returns true, but the result still arrives later through the handler.
        assertTrue(communication.fetchBuildings(buildings));
        // The server sends a single building, so index 0 is it; the Collection is copied into a
        // list to index it.
        Building building = new ArrayList<>(buildings.await().value).get(0);
        assertEquals("12", building.getIdentifier());
        assertEquals("Museum", building.getName());

        Result<Collection<Floor>> floors = new Result<>();
        assertTrue(communication.fetchFloorsFromBuilding("12", floors));
        Floor floor = new ArrayList<>(floors.await().value).get(0);
        assertEquals("7", floor.getIdentifier());
        assertEquals(1, floor.getLevel());

        Result<Collection<Poi>> pois = new Result<>();
        assertTrue(communication.fetchIndoorPOIsFromBuilding("12", pois));
        Poi poi = new ArrayList<>(pois.await().value).get(0);
        assertEquals("Hall", poi.getName());
        assertEquals("7", poi.getFloorIdentifier());
        // The POI comes back with its category, fetched apart.
        assertEquals("cafe", poi.getCategory().getCode());
    }

    @Test
    public void secondFetchIsServedFromTheCacheUnlessTheServerComesFirst() throws Exception {
        // The double-brace subclass starts the fetch in its initializer, so each of these lines
        // both fetches and waits.
        assertNull(new Result<Collection<Building>>() {{ communication.fetchBuildings(this); }}.await().error);
        assertNull(new Result<Collection<Building>>() {{ communication.fetchBuildings(this); }}.await().error);
        // The second fetch was served from the cache: one request for two fetches.
        assertEquals(1, requestsTo("/api/v1/buildings"));

        // SERVER_FIRST sends the third fetch to the server even though a cached copy exists, so
        // the count rises to 2.
        NetworkOptions serverFirst = new NetworkOptionsImpl.Builder()
                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build();
        Result<Collection<Building>> fresh = new Result<>();
        communication.fetchBuildings(new CommunicationConfigImpl(serverFirst), fresh);
        assertEquals(1, fresh.await().value.size());
        assertEquals(2, requestsTo("/api/v1/buildings"));
    }

    @Test
    public void missingBuildingAndUnreadableJsonReachTheHandlerAsErrors() throws Exception {
        Result<Collection<Floor>> missing = new Result<>();
        // Building 404 has no entry in answer(), so the 404 status reaches the handler as the
        // error code.
        communication.fetchFloorsFromBuilding("404", missing);
        assertEquals(404, missing.await().error.getCode());

        Result<Collection<Floor>> unreadable = new Result<>();
        communication.fetchFloorsFromBuilding("99", unreadable);
        // Building 99 answers 200 with unparseable JSON, which the handler receives as an error
        // with code 4012.
        assertEquals(4012, unreadable.await().error.getCode());
    }
}

/*
 * Drives the map view that embeds the web viewer, with a local MockWebServer standing in for the
 * dashboard. setUp points the SDK configuration at that server, gives it the account's API key,
 * and asks the map view to load the viewer for building 12. The load callback stores the
 * controller it receives. The tests then act as the page would: they post JSON messages through
 * the JavaScript bridge registered on the web view, or call its web view client directly. They
 * check what reaches the controller's callbacks. Robolectric's main looper must be idled before
 * work posted to it runs.
 */
package es.zaltaren.sdk.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.JsMessageBridge;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.wayfinding.MapView;
import es.zaltaren.sdk.wayfinding.MapView$configureWebView$1;
import es.zaltaren.sdk.wayfinding.MapViewConfiguration;
import es.zaltaren.sdk.wayfinding.MapViewController;

import java.util.Collections;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so every test gets its own server and its own
     * dashboard replies.
     */
    private final MockWebServer server = new MockWebServer();
    private final TestDashboard dashboard = new TestDashboard();
    private MapView mapView;
    /**
     * Set only by onLoad, which runs after the page reports that the map is ready; it stays null
     * until then.
     */
    private MapViewController loaded;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(dashboard);
        server.start();
        ZaltarenSdk.init(application);
        // The key set on the next line is the one that shows up as the apikey parameter of the
        // viewer URL checked in the first test.
        ZaltarenSdk.configuration().setDashboardURL(server.url("/").toString());
        ZaltarenSdk.configuration().setApiKey(TestDashboard.EMAIL, TestDashboard.KEY);
        mapView = new MapView(application, null);
        mapView.load(new MapViewConfiguration.Builder()
                .setViewerDomain(server.url("/viewer").toString())
                .setBuildingIdentifier("12")
                .setDebugMode(true)
                .build(), new MapView.MapViewCallback() {
            @Override
            public void onLoad(MapViewController mapViewController) {
                loaded = mapViewController;
            }

            @Override
            public void onError(Error error) {
                // A load error fails the test at once, instead of leaving loaded null and failing
                // later with a less clear message.
                fail(error.getMessage());
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private JsMessageBridge bridge() {
        // Robolectric's shadow returns the object the map view registered under this name, so
        // posting to it is what a call from the page's script would do.
        return (JsMessageBridge) shadowOf(mapView.webView).getJavascriptInterface("ZaltarenWebView");
    }

    @Test
    public void loadsTheViewerAndHandsASelectedPoiToItsCallback() throws Exception {
        // The selection message names only identifiers 7 and 12, and the name checked at the end
        // appears only in this reply, so the POI is resolved from these stored replies.
        dashboard.replies.put("/api/v1/buildings/12/pois", "[{\"id\":\"7\",\"project_id\":\"12\",\"name\":\"Salle 1\","
                + "\"poi_category_id\":\"4\",\"position\":{\"lat\":47.32,\"lng\":5.04,\"floor_id\":\"3\",\"x\":1,\"y\":2}}]");
        dashboard.replies.put("/api/v1/poi_categories", "[{\"id\":\"4\",\"code\":\"rooms\",\"name\":\"Salles\"}]");
        ShadowWebView webView = shadowOf(mapView.webView);
        // The viewer URL joins the viewer domain, the API key, embed mode, the building identifier
        // and the device ID, in this order.
        assertEquals(server.url("/viewer") + "?apikey=" + TestDashboard.KEY + "&mode=embed&buildingid=12&deviceId="
                + ZaltarenSdk.getDeviceID(), webView.getLastLoadedUrl());

        bridge().postMessage("{\"type\":\"app.map_is_ready\"}");
        // The ready message makes the view hand its controller to onLoad through the main looper,
        // so the callback has not run until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(mapView.mapViewController, loaded);

        final Poi[] selected = new Poi[1];
        loaded.onPoiSelected(result -> selected[0] = result.getPoi());
        bridge().postMessage("{\"type\":\"cartography.poi_selected\",\"payload\":{\"identifier\":\"7\",\"buildingIdentifier\":\"12\"}}");
        // The POI lookup goes to the server off the main thread, so the loop alternates idling
        // with 10 ms sleeps for up to 300 rounds, about 3 s. If nothing arrives, selected[0] stays
        // null and the assertion below throws.
        for (int i = 0; i < 300 && selected[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Salle 1", selected[0].getName());
    }

    @Test
    public void keepsViewerLinksInsideAndHandsOtherLinksToTheLinkCallback() {
        // The cast to the client class the map view installs lets the test call
        // shouldOverrideUrlLoading itself, without a real page load.
        MapView$configureWebView$1 client = (MapView$configureWebView$1) shadowOf(mapView.webView).getWebViewClient();
        final String[] clicked = new String[1];
        mapView.mapViewController.onExternalLinkClicked(result -> clicked[0] = result.getUrl());

        // A URL under the viewer domain returns false, so the web view loads it itself and the
        // link callback is never called.
        assertFalse(client.shouldOverrideUrlLoading(mapView.webView, request(server.url("/viewer/floor/2").toString())));
        assertNull(clicked[0]);
        // Any other URL returns true, which stops the web view from loading it, and the URL
        // reaches the link callback before the call returns, with no looper idling.
        assertTrue(client.shouldOverrideUrlLoading(mapView.webView, request("https://museum.example/guide.pdf")));
        assertEquals("https://museum.example/guide.pdf", clicked[0]);
    }

    @Test
    public void forwardsEveryViewerMessageToTheInternalCallback() {
        final String[] type = new String[1];
        final Map<?, ?>[] params = new Map<?, ?>[1];
        mapView.mapViewController.internalOnMessageSent((message, values) -> {
            type[0] = message;
            params[0] = values;
        });
        // The internal callback receives the type and the payload map of any message, including a
        // type the view has no handler of its own for.
        bridge().postMessage("{\"type\":\"ui.custom\",\"payload\":{\"floor\":{\"level\":2}}}");
        assertEquals("ui.custom", type[0]);
        // The nested object arrives as a nested map whose number is an Integer 2, so it equals
        // singletonMap("level", 2); a Long or a Double would not be equal.
        assertEquals(Collections.singletonMap("level", 2), params[0].get("floor"));
    }

    /**
     * A main-frame GET with a gesture and no headers; of all these values, the tested client reads
     * the URL.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}

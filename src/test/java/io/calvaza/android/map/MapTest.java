/*
 * Drives the map wrapper under Robolectric. Each test initializes CalvazaMap and builds an
 * activity holding a MapWrapperView, then feeds it markers, an MBTiles file, KML documents or a
 * route request and checks the osmdroid view it produced. Work done off the main thread, such as
 * icon loading, KML parsing and routing calls, reaches the view through the main looper. The tests
 * therefore advance that looper with await or idle before asserting. The routing tests point the
 * service at a local MockWebServer through a system property, reinitialize CalvazaMap with their
 * own options and restore the property afterwards.
 */
package io.calvaza.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.squareup.picasso.Picasso;

import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.models.MarkerIcon;
import io.calvaza.android.map.models.MapObjects;
import io.calvaza.android.map.providers.MbTilesMapViewProvider;
import io.calvaza.android.map.providers.OsmMapViewProvider;
import io.calvaza.android.map.views.osm.AbsOsmMapView;
import io.calvaza.android.map.views.osm.MbtilesOsmMapView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Listener callbacks in arrival order. Tests compare it with the whole expected sequence, so
     * any extra callback fails them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * onMapInteraction records nothing, so the zooms, centring and taps made by the tests add no
     * entry of that kind to the sequence.
     */
    private final MapWrapperListener listener = new MapWrapperListener() {
        @Override public void onMapAttached(MapWrapperView wrapper) { events.add("attached"); }
        @Override public void onMapClicked(MapWrapperView wrapper) { events.add("map"); }
        @Override public void onMapInteraction(MapWrapperView wrapper) { }
        @Override public void onMarkerClicked(MapWrapperView wrapper, Marker marker) { events.add("marker " + marker.getId()); }
    };
    private MapWrapperView wrapper;

    /**
     * Builds the configuration every test starts from. Picasso lets its singleton be set once per
     * process, so later calls land in the catch. The fresh instance is still handed to the
     * configuration through withPicasso.
     */
    static CalvazaMap.Configuration configuration(Context context) {
        Picasso picasso = new Picasso.Builder(context).build();
        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException alreadySet) {
            // A former test set it.
        }
        // Osm maps are on and the app's cache directory is the cache. The routing tests chain more
        // options onto the returned object before initializing again.
        return new CalvazaMap.Configuration(context).withOsmMaps(true).withPicasso(picasso).withCacheDir(context.getCacheDir());
    }

    /** Runs the main looper until the condition holds (work of background threads posts there). */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds. Each round moves the main looper 50 ms of simulated time and sleeps
        // 5 ms of real time so background threads get to run. That is about 25 s simulated and 2.5
        // s real in all.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // Checked once more after the loop, so a condition that never held fails the test instead
        // of letting it pass.
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void setUp() {
        // Reinitialized before every test. The routing tests call initialize again to replace this
        // configuration before building their map.
        CalvazaMap.initialize(configuration(context));
        // setup() takes the activity through its lifecycle to resumed and visible, so the wrapper
        // set as its content view is attached to a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        wrapper = new MapWrapperView(activity);
        activity.setContentView(wrapper);
    }

    /**
     * The one image at iconUri serves as both the default and the focused icon of the marker.
     */
    private Marker marker(String id, double latitude, double longitude, String iconUri) {
        MarkerIcon icon = MarkerIcon.Builder.markerIcon().withUri(iconUri).build();
        return Marker.Builder.marker(id).withLatitude(latitude).withLongitude(longitude)
                .withDefaultMarker(icon).withFocusedMarker(icon).build();
    }

    /**
     * A down and an up at one pixel, 50 ms apart, then one second of looper time. That second is
     * long enough for the delayed messages Android's gesture detection posts before it confirms a
     * single tap.
     */
    private void tap(AbsOsmMapView map, int x, int y) {
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void showsMarkersAtTheirPointsAndATapReachesTheListener() throws Exception {
        File png = new File(context.getCacheDir(), "icon.png");
        ImageIO.write(new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB), "png", png);
        String icon = "file://" + png.getAbsolutePath();
        List<Marker> markers = Arrays.asList(marker("a", 47.3210, 5.0400, icon), marker("b", 47.3190, 5.0360, icon));
        boolean[] ready = {false};

        // The callback sets ready[0]. A one-element array lets the lambda change a local variable.
        wrapper.initWith(markers, new OsmMapViewProvider(), () -> ready[0] = true);
        wrapper.setListener(listener);
        final AbsOsmMapView map = (AbsOsmMapView) wrapper.getMapView();
        // At zoom 16, centred between the markers, both stay on screen: a lies to the north-east
        // of the centre and b to the south-west.
        map.getController().setZoom(16.0);
        map.getController().setCenter(new GeoPoint(47.3200, 5.0380));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ready[0]);
        // "attached" arrives even though setListener came after initWith, so that callback is
        // delivered no earlier than setListener.
        assertEquals(Arrays.asList("attached"), events);
        // Screen pixels of each marker's point. Taps are aimed relative to these.
        Point a = map.getProjection().toPixels(new GeoPoint(47.3210, 5.0400), null);
        Point b = map.getProjection().toPixels(new GeoPoint(47.3190, 5.0360), null);
        // The icons (24 px, drawn above their point) load in the background: tap until b's shows.
        await(() -> {
            // Cleared each round so only this tap's callbacks count. A round whose tap doesn't
            // yield exactly "marker b" is tried again.
            events.clear();
            tap(map, b.x, b.y - 12);
            return events.equals(Arrays.asList("marker b"));
        });
        tap(map, a.x, a.y - 12);
        // 30 px below a's point is outside its icon, which sits above the point, so this tap
        // reaches the map instead.
        tap(map, a.x, a.y + 30);

        // The first entry is b's tap from the last await round, because events was cleared just
        // before that tap.
        assertEquals(Arrays.asList("marker b", "marker a", "map"), events);
    }

    @Test
    public void readsTheZoomRangeAndBoundsOfAnMbtilesFile() {
        // A minimal MBTiles database. Its metadata has minzoom and bounds but no maxzoom, and it
        // holds two one-byte tiles, at zoom 14 and at zoom 17.
        File file = new File(context.getCacheDir(), "map.mbtiles");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        // MBTiles bounds are left,bottom,right,top in longitude and latitude. This one spans
        // longitudes 5.0 to 5.1 and latitudes 47.3 to 47.4, the ranges checked below.
        db.execSQL("INSERT INTO metadata VALUES ('minzoom', '12'), ('bounds', '5.0,47.3,5.1,47.4')");
        db.execSQL("INSERT INTO tiles VALUES (14, 8419, 10597, x'00'), (17, 67355, 84778, x'00')");
        // Closed before the provider opens the file.
        db.close();

        // The provider receives the file through an Observable. No ready callback is passed.
        wrapper.initWith(Collections.<Marker>emptyList(), new MbTilesMapViewProvider(Observable.just(file), false), null);
        AbsOsmMapView map = (AbsOsmMapView) wrapper.getMapView();
        map.getController().setZoom(17.0);
        // Centre 0,0 lies far outside the bounds. The asserts below expect the view to have pulled
        // the centre back inside them.
        map.getController().setCenter(new GeoPoint(0.0, 0.0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(map instanceof MbtilesOsmMapView);
        // minzoom from the metadata; no maxzoom row, so the highest zoom of the tiles.
        assertEquals(12, map.getMinZoomLevel(), 0);
        assertEquals(17, map.getMaxZoomLevel(), 0);
        // The map can't be moved out of the bounds.
        GeoPoint center = (GeoPoint) map.getMapCenter();
        assertTrue(center.toString(), center.getLatitude() >= 47.3 && center.getLatitude() <= 47.4);
        assertTrue(center.toString(), center.getLongitude() >= 5.0 && center.getLongitude() <= 5.1);
    }

    @Test
    public void aKmlDocumentBecomesAnOverlayBeneathTheMarkers() throws Exception {
        File kml = new File(context.getCacheDir(), "park.kml");
        // One document holds three things: a named Point, a LineString styled through #path, and,
        // inside a Folder, a Polygon whose ring repeats its first coordinate, four coordinates in
        // all.
        Files.write(kml.toPath(), ("<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>Park</name>"
                + "<Style id=\"path\"><LineStyle><color>ff0000ff</color><width>4</width></LineStyle></Style>"
                + "<Placemark><name>Gate</name><Point><coordinates>5.04,47.32,0</coordinates></Point></Placemark>"
                + "<Placemark><styleUrl>#path</styleUrl><LineString><coordinates>5.04,47.32 5.05,47.33</coordinates></LineString></Placemark>"
                + "<Folder><Placemark><Polygon><outerBoundaryIs><LinearRing><coordinates>5.0,47.3 5.1,47.3 5.1,47.4 5.0,47.3"
                + "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark></Folder>"
                + "</Document></kml>").getBytes(StandardCharsets.UTF_8));

        wrapper.initWith(MapObjects.Builder.mapObjects().withKmlUris(Arrays.asList("file://" + kml.getAbsolutePath())).build(),
                new OsmMapViewProvider(), null);
        AbsOsmMapView map = (AbsOsmMapView) wrapper.getMapView();
        // Parsing runs in the background. The test waits until overlay 0, the first drawn and so
        // beneath the others, is the document's FolderOverlay.
        await(() -> map.getOverlays().get(0) instanceof FolderOverlay);

        FolderOverlay document = (FolderOverlay) map.getOverlays().get(0);
        assertEquals("Park", document.getName());
        // The nested Folder is item 0, ahead of the placemarks that come before it in the file,
        // which puts the Point at 1 and the LineString at 2.
        org.osmdroid.views.overlay.Marker gate = (org.osmdroid.views.overlay.Marker) document.getItems().get(1);
        assertEquals("Gate", gate.getTitle());
        // KML coordinates are longitude,latitude, so 5.04,47.32 gives latitude 47.32.
        assertEquals(47.32, gate.getPosition().getLatitude(), 1e-9);
        Polyline path = (Polyline) document.getItems().get(2);
        assertEquals(Arrays.asList(new GeoPoint(47.32, 5.04, 0), new GeoPoint(47.33, 5.05, 0)), path.getActualPoints());
        // KML writes colours as aabbggrr, so the style's ff0000ff is expected on the line's paint
        // as Color.RED.
        assertEquals(Color.RED, path.getOutlinePaint().getColor());
        Polygon area = (Polygon) ((FolderOverlay) document.getItems().get(0)).getItems().get(0);
        // All four ring coordinates are kept, the closing repeat included.
        assertEquals(4, area.getActualPoints().size());
    }

    @Test
    public void aBrokenKmlDocumentAddsNoOverlay() throws Exception {
        File kml = new File(context.getCacheDir(), "broken.kml");
        // An unterminated document that can't be parsed.
        Files.write(kml.toPath(), "<kml><Document>".getBytes(StandardCharsets.UTF_8));

        wrapper.initWith(MapObjects.Builder.mapObjects().withKmlUris(Arrays.asList("file://" + kml.getAbsolutePath())).build(),
                new OsmMapViewProvider(), null);
        AbsOsmMapView map = (AbsOsmMapView) wrapper.getMapView();
        // Counted right after initWith, before any background parse could add an overlay.
        int overlays = map.getOverlays().size();
        // Two seconds of looper time for any parse result to be posted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        assertEquals(overlays, map.getOverlays().size());
        // Overlay 0 is also not a FolderOverlay, so nothing was inserted beneath the others.
        assertFalse(map.getOverlays().get(0) instanceof FolderOverlay);
    }

    @Test
    public void aRouteAskedOfTheRoutingServiceIsDrawn() throws Exception {
        MockWebServer server = new MockWebServer();
        // Three points encoded as a GraphHopper path, with one instruction per point.
        server.enqueue(new MockResponse().setBody("{\"paths\":[{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\","
                + "\"distance\":1200.0,\"time\":600000,\"bbox\":[-126.453,38.5,-120.2,43.252],\"instructions\":["
                + "{\"interval\":[0,1],\"distance\":500.0,\"time\":250000,\"sign\":0,\"text\":\"Go\"},"
                + "{\"interval\":[2,2],\"distance\":0.0,\"time\":0,\"sign\":4,\"text\":\"Arrive\"}]}]}"));
        server.start();
        // Points the routing client at the mock server. The trailing ? lets query parameters
        // follow.
        System.setProperty("graphhopper.service", server.url("/route?").toString());
        try {
            // Reinitialized so the API key and road colour apply. The wrapper is built after this
            // call so that it uses them.
            CalvazaMap.initialize(configuration(context).withGraphopperApiKey("test-key").withRoadColor(Color.BLUE));
            wrapper.initWith(Collections.<Marker>emptyList(), new OsmMapViewProvider(), null);
            AbsOsmMapView map = (AbsOsmMapView) wrapper.getMapView();

            // Start and end are opposite corners of the bbox in the answer.
            wrapper.routeTo(new GeoPoint(38.5, -120.2), new GeoPoint(43.252, -126.453));
            // The route is expected as the last overlay, drawn on top, once the answer has been
            // parsed.
            await(() -> map.getOverlays().get(map.getOverlays().size() - 1) instanceof Polyline);

            // takeRequest returns the call the wrapper made, waiting for it if it hasn't arrived
            // yet.
            RecordedRequest request = server.takeRequest();
            assertEquals("test-key", request.getRequestUrl().queryParameter("key"));
            // Each point goes as its own point parameter, latitude first, with ten decimals: 38.5
            // becomes 38.5000000000.
            assertEquals(Arrays.asList("38.5000000000,-120.2000000000", "43.2520000000,-126.4530000000"),
                    request.getRequestUrl().queryParameterValues("point"));
            Polyline road = (Polyline) map.getOverlays().get(map.getOverlays().size() - 1);
            // Start, one point between and end, in path order.
            assertEquals(Arrays.asList(new GeoPoint(38.5, -120.2, 0), new GeoPoint(40.7, -120.95, 0), new GeoPoint(43.252, -126.453, 0)),
                    road.getActualPoints());
            assertEquals(Color.BLUE, road.getOutlinePaint().getColor());
        } finally {
            // Runs even when an assert fails, so later tests don't inherit the property or a live
            // server.
            System.clearProperty("graphhopper.service");
            server.shutdown();
        }
    }

    @Test
    public void withoutAnAnswerTheRouteIsAStraightLine() throws Exception {
        MockWebServer server = new MockWebServer();
        // An HTTP 500 gives no path to draw.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        System.setProperty("graphhopper.service", server.url("/route?").toString());
        try {
            CalvazaMap.initialize(configuration(context).withGraphopperApiKey("test-key"));
            wrapper.initWith(Collections.<Marker>emptyList(), new OsmMapViewProvider(), null);
            AbsOsmMapView map = (AbsOsmMapView) wrapper.getMapView();

            wrapper.routeTo(new GeoPoint(47.32, 5.04), new GeoPoint(47.33, 5.05));
            await(() -> map.getOverlays().get(map.getOverlays().size() - 1) instanceof Polyline);

            Polyline road = (Polyline) map.getOverlays().get(map.getOverlays().size() - 1);
            // The fallback line holds only the two endpoints passed to routeTo.
            assertEquals(Arrays.asList(new GeoPoint(47.32, 5.04), new GeoPoint(47.33, 5.05)), road.getActualPoints());
        } finally {
            System.clearProperty("graphhopper.service");
            server.shutdown();
        }
    }
}

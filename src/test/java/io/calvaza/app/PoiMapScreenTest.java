/*
 * Tests the tour map screen on a two-floor tour written into the app's database.
 * startOnTwoFloorTour seeds the tour and returns the home screen, and openTourMap has the engine
 * broadcast the map screen and returns it. Location changes are fed through the positioning
 * service's listener, whose third argument is the floor. For floor maps and routing, a
 * MockWebServer answers with a small generated MBTiles database and, under /route, a canned route.
 * The routing base URL travels through a system property that is cleared in finally. The
 * assertions cover the displayed floor, follow buttons and mode, the route request and hint, the
 * drawn route lines and the visited marker icons.
 */
package io.calvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.models.Marker;
import io.calvaza.app.factories.DefaultUriFactory;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.managers.VisitedManagerInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.injectors.MapManagerInjector;
import io.calvaza.app.injectors.jsrules.ActionHandlerInjector;
import io.calvaza.app.injectors.services.LocationServiceInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.utils.AndroidDataSerializer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PoiMapScreenTest {

    /**
     * Starts the app on a tour with one POI on each of floors 0 and 1, each floor with its map,
     * served under the given address if there is one; returns the home screen.
     */
    private static Activity startOnTwoFloorTour(HttpUrl maps) throws Exception {
        Activity home = AppStartRun.startFromLauncher();
        // Each POI joins this scenario through an isPartOf relation, and its id is set as the
        // loaded tour at the end.
        AppStartRun.insert("NODE", "pid", "floortour", "type", "WzNodeScenario", "dc_language", "fr", "dc_title", "Tour");
        for (int floor = 0; floor < 2; floor++) {
            AppStartRun.insert("NODE", "pid", "floorpoi" + floor, "type", "WzNode", "dc_language", "fr", "dc_title", "Poi " + floor);
            AppStartRun.insert("RELATION", "pid_src", "floorpoi" + floor, "pid_dest", "floortour", "relation_name", "isPartOf");
            // dc_subject holds the map's floor number as text, "0" or "1".
            AppStartRun.insert("ASSET", "pid", "floormap" + floor, "dc_title", "Floor " + floor, "dc_subject", "" + floor);
            AppStartRun.insert("ASSET_FILE", "pid", "floormap" + floor, "transformation", "original",
                    "mimeType", "application/x-sqlite3", "path", "floormap" + floor + ".mbtiles",
                    "uri", maps == null ? null : maps.resolve("floormap" + floor + ".mbtiles").toString());
            // Coordinates are built by appending the floor digit. Floor 0's POI sits at 47.320,
            // 5.040 and floor 1's at 47.321, 5.041, the points used by the tests' location
            // updates.
            AppStartRun.insert("GEODATA", "pid", "floorpoi" + floor, "map", "floormap" + floor,
                    "latitude", "47.32" + floor, "longitude", "5.04" + floor, "isMain", "1");
        }
        JsComponentInjector.jsContextRepository().setLoadedTourId("floortour");
        return home;
    }

    /** Has the engine open the tour's map, on a POI if one is given, as the screen's broadcast does. */
    private static Activity openTourMap(Activity home, String poiId) throws Exception {
        Intent intent = ActionHandlerInjector.screenNameToIntentConverter().convert("PoiMap");
        // poiId may be null; the first two tests pass null and open the map on no particular POI.
        AndroidDataSerializer.serializePoiId(intent, poiId);
        JsComponentInjector.broadcastManager().send(intent);
        return AppStartRun.followNavigation(home);
    }

    @Test
    public void theEngineOpensTheTourMapWhichFollowsTheLocationBroadcast() throws Exception {
        Activity map = openTourMap(startOnTwoFloorTour(null), null);
        assertEquals(PoiMapActivity.class, map.getClass());

        // setPackage makes the broadcast explicit to the app's own package.
        map.sendBroadcast(new Intent("io.calvaza.man.action.ON_LOCATION_CHANGE").setPackage(map.getPackageName()));
        AppStartRun.followNavigation(map);
        // After the location broadcast the screen follows the user: the stop-following button
        // shows and the follow button hides.
        assertEquals(View.VISIBLE, map.findViewById(R.id.untrackme_button).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.trackme_button).getVisibility());
    }

    @Test
    public void aLocationOnAnotherFloorSwitchesTheMapToThatFloor() throws Exception {
        Activity map = openTourMap(startOnTwoFloorTour(null), null);
        // The map opens on floor 0. The update below keeps floor 0's coordinates but passes floor
        // 1 as the third argument, and floor 1's map must then be displayed.
        assertTrue(MapManagerInjector.displayedMapRepository().isFloorDisplayed(0));

        // The positioning service's listeners keep the location and broadcast its change.
        LocationServiceInjector.gpsServiceListener().onLocationChanged(47.320, 5.040, 1, 3f);
        AppStartRun.followNavigation(map);
        assertTrue(MapManagerInjector.displayedMapRepository().isFloorDisplayed(1));
    }

    /** A floor map of the building's surroundings, with no tiles. */
    private static byte[] mbtiles() throws Exception {
        File file = File.createTempFile("floor", ".mbtiles");
        // createTempFile leaves an empty file, which is deleted so that only its unique name is
        // used for the new database.
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        // MBTiles bounds run west, south, east, north in degrees. Here 5.03 to 5.05 and 47.31 to
        // 47.33 contain both POIs, and zoom is fixed at 19 with an empty tiles table.
        for (String[] row : new String[][] {{"minzoom", "19"}, {"maxzoom", "19"}, {"bounds", "5.03,47.31,5.05,47.33"}}) {
            db.execSQL("INSERT INTO metadata VALUES (?, ?)", row);
        }
        db.close();
        // Returns the file's bytes so the server can send them as each floor map download.
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void stopFollowingTurnsOffTheMapsOwnFollowMode() throws Exception {
        byte[] floorMap = mbtiles();
        MockWebServer server = new MockWebServer();
        // Every request gets the same floor map, so both floors' map downloads succeed.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(floorMap));
            }
        });
        try {
            Activity map = openTourMap(startOnTwoFloorTour(server.url("/")), null);
            // A location at floor 0's POI on floor 0 turns following on, which is checked on the
            // map widget itself before the click.
            LocationServiceInjector.gpsServiceListener().onLocationChanged(47.320, 5.040, 0, 3f);
            AppStartRun.followNavigation(map);
            MapWrapperView poiMap = map.findViewById(R.id.poi_map);
            assertTrue(poiMap.isTrackingUserLocation());

            // "Stop following" turns off the map's own follow mode, not only the buttons.
            map.findViewById(R.id.untrackme_button).performClick();
            assertFalse(poiMap.isTrackingUserLocation());
            assertEquals(View.VISIBLE, map.findViewById(R.id.trackme_button).getVisibility());
        } finally {
            // Shut down in finally so the server stops even when an assertion fails.
            server.shutdown();
        }
    }

    /**
     * Serves the floor maps and, as the routing server that the setting names, the given route,
     * keeping each route request.
     */
    private static MockWebServer routingServer(String route, BlockingQueue<HttpUrl> routeRequests) throws Exception {
        byte[] floorMap = mbtiles();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Requests under /route are recorded and answered with the route. Every other
                // path, such as a floor map download, gets the MBTiles bytes.
                if (request.getPath().startsWith("/route")) {
                    // The dispatcher runs on the server's thread, hence a BlockingQueue the test
                    // can poll with a timeout.
                    routeRequests.add(request.getRequestUrl());
                    return new MockResponse().setBody(route);
                }
                return new MockResponse().setBody(new Buffer().write(floorMap));
            }
        });
        // Callers clear this property and shut the server down in finally.
        System.setProperty("calvaza.routing.url", server.url("/").toString());
        return server;
    }

    @Test
    public void theRouteToAPoiOnAnotherFloorComesFromTheRoutingServerWithAFloorChangeHint() throws Exception {
        // Two legs meeting at 47.3205, 5.0405: distance 10 on floor 0, then 20 on floor 1. They
        // add up to the totals, 30 and 25 (8 + 17).
        String route = "{\"status\": 1, \"data\": {\"distance\": 30, \"time\": 25,"
                + " \"levels\": {\"0\": [{\"distance\": 10, \"time\": 8, \"start\": {\"lat\": 47.320, \"lng\": 5.040},"
                + " \"end\": {\"lat\": 47.3205, \"lng\": 5.0405}, \"points\": [{\"lat\": 47.320, \"lng\": 5.040}, {\"lat\": 47.3205, \"lng\": 5.0405}]}],"
                + " \"1\": [{\"distance\": 20, \"time\": 17, \"start\": {\"lat\": 47.3205, \"lng\": 5.0405},"
                + " \"end\": {\"lat\": 47.321, \"lng\": 5.041}, \"points\": [{\"lat\": 47.3205, \"lng\": 5.0405}, {\"lat\": 47.321, \"lng\": 5.041}]}]}}}";
        BlockingQueue<HttpUrl> routeRequests = new LinkedBlockingQueue<>();
        MockWebServer server = routingServer(route, routeRequests);
        try {
            Activity home = startOnTwoFloorTour(server.url("/"));
            LocationServiceInjector.gpsServiceListener().onLocationChanged(47.320, 5.040, 0, 3f);
            // The POI screen's locate button has the engine open the map on that POI.
            Activity map = openTourMap(home, "floorpoi1");

            ViewGroup previewToolBar = map.findViewById(R.id.poi_preview_toolbar);
            // Clicking the preview toolbar's second child is what sends the route request polled
            // below.
            previewToolBar.getChildAt(1).performClick();
            // Waits up to 10 seconds for the request; only after that does the main looper handle
            // the reply.
            HttpUrl asked = routeRequests.poll(10, TimeUnit.SECONDS);
            AppStartRun.followNavigation(map);

            // The start level arrives as "0.0", while floorpoi1 gives end level "1" and endLat
            // 47.321.
            assertEquals("0.0", asked.queryParameter("startLevel"));
            assertEquals("47.321", asked.queryParameter("endLat"));
            assertEquals("1", asked.queryParameter("endLevel"));
            assertTrue(MapManagerInjector.displayedMapRepository().isFloorDisplayed(0));
            // The route starts on the user's floor, whose map shows it with the hint to the next floor.
            assertEquals(View.VISIBLE, map.findViewById(R.id.route_indicator_wrapper).getVisibility());
            assertEquals("Go to floor 1", ((TextView) map.findViewById(R.id.route_indicator_text_view)).getText().toString());

            // While the route is shown, the scenario's POI notifications show no toast; the route's own stays.
            JsComponentInjector.broadcastManager().send(PoiNotificationTest.poiNotification("floorpoi0"));
            AppStartRun.followNavigation(map);
            // Each child of the content frame is searched for a POI title view. Only one, for Poi
            // 1, may be found, so the notification for floorpoi0 added none.
            ViewGroup content = map.findViewById(android.R.id.content);
            List<String> toastTitles = new ArrayList<>();
            for (int i = 0; i < content.getChildCount(); i++) {
                TextView title = content.getChildAt(i).findViewById(R.id.poi_list_detail_txt_title);
                if (title != null) {
                    toastTitles.add(title.getText().toString());
                }
            }
            assertEquals(Collections.singletonList("Poi 1"), toastTitles);
        } finally {
            System.clearProperty("calvaza.routing.url");
            server.shutdown();
        }
    }

    /** The lines of the route that the map draws. */
    private static int routeLines(View view) {
        // Walks the view tree depth first and counts the Polyline overlays of each MapView; other
        // overlays and views add nothing. For example, a map holding a marker and one polyline
        // counts 1.
        int lines = 0;
        if (view instanceof MapView) {
            for (Overlay overlay : ((MapView) view).getOverlays()) {
                lines += overlay instanceof Polyline ? 1 : 0;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lines += routeLines(((ViewGroup) view).getChildAt(i));
            }
        }
        return lines;
    }

    @Test
    public void aRouteDownThroughTheBasementDrawsOnlyTheUsersFloorOnItsMap() throws Exception {
        // Three legs, from floor 1 down through -1 to 0, while the tour has maps only for floors 0
        // and 1.
        String route = "{\"status\": 1, \"data\": {\"distance\": 30, \"time\": 25, \"levels\": {"
                + "\"1\": [{\"distance\": 10, \"time\": 8, \"start\": {\"lat\": 47.321, \"lng\": 5.041},"
                + " \"end\": {\"lat\": 47.3205, \"lng\": 5.0405}, \"points\": [{\"lat\": 47.321, \"lng\": 5.041}, {\"lat\": 47.3205, \"lng\": 5.0405}]}],"
                + " \"-1\": [{\"distance\": 10, \"time\": 8, \"start\": {\"lat\": 47.3205, \"lng\": 5.0405},"
                + " \"end\": {\"lat\": 47.3202, \"lng\": 5.0402}, \"points\": [{\"lat\": 47.3205, \"lng\": 5.0405}, {\"lat\": 47.3202, \"lng\": 5.0402}]}],"
                + " \"0\": [{\"distance\": 10, \"time\": 9, \"start\": {\"lat\": 47.3202, \"lng\": 5.0402},"
                + " \"end\": {\"lat\": 47.320, \"lng\": 5.040}, \"points\": [{\"lat\": 47.3202, \"lng\": 5.0402}, {\"lat\": 47.320, \"lng\": 5.040}]}]}}}";
        BlockingQueue<HttpUrl> routeRequests = new LinkedBlockingQueue<>();
        MockWebServer server = routingServer(route, routeRequests);
        try {
            Activity home = startOnTwoFloorTour(server.url("/"));
            // The user stands at floor 1's POI on floor 1, and the target floorpoi0 gives endLevel
            // "0".
            LocationServiceInjector.gpsServiceListener().onLocationChanged(47.321, 5.041, 1, 3f);
            Activity map = openTourMap(home, "floorpoi0");

            ViewGroup previewToolBar = map.findViewById(R.id.poi_preview_toolbar);
            previewToolBar.getChildAt(1).performClick();
            assertEquals("0", routeRequests.poll(10, TimeUnit.SECONDS).queryParameter("endLevel"));
            AppStartRun.followNavigation(map);

            // The first floor's map shows its own part of the route, not the basement's.
            assertTrue(MapManagerInjector.displayedMapRepository().isFloorDisplayed(1));
            // Exactly one line is drawn, floor 1's leg; the legs on floors -1 and 0 add none to
            // this map.
            assertEquals(1, routeLines(map.getWindow().getDecorView()));
        } finally {
            System.clearProperty("calvaza.routing.url");
            server.shutdown();
        }
    }

    @Test
    public void aVisitedPoisMarkerHasTheVisitedIcons() {
        // The POI is marked visited before conversion, and the marker must then carry the visited
        // default and focused URIs for that id. The app is not started.
        VisitedManagerInjector.visitedManager().setVisited("floorpoi0");

        Marker marker = ConverterInjector.poiMapItemToMarkerConverter().convert(PoiMapItem.Builder.poiMapItem()
                .withPoi(BasicPoi.Builder.basicPoi().withId("floorpoi0").build()).build());

        assertEquals(new DefaultUriFactory().createDefaultVisitedMarkerUriFor("floorpoi0"), marker.getDefaultMarker().getUri());
        assertEquals(new DefaultUriFactory().createFocusedVisitedMarkerUriFor("floorpoi0"), marker.getFocusedMarker().getUri());
    }
}

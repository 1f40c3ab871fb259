/*
 * Exercises routing, navigation, realtime positions and event occurrences on one fixed two-floor
 * building. The route tests build DirectionsManagerImpl directly with building() and a Graph2
 * parsed from PATHS, then idle the main looper so the handler's result is delivered. The
 * navigation test feeds hand-placed positions to a NavigationSession's navigator. Tests that go
 * through ZaltarenSdk call dashboard() first, which starts a MockWebServer dispatched by
 * TestDashboard and points the SDK at it. Their handlers add results to queues that next() drains
 * while idling the main looper; stopServer shuts the server down when a test created one.
 */
package es.zaltaren.sdk.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.BuildingInfo2;
import es.zaltaren.sdk.internal.DirectionsManagerImpl;
import es.zaltaren.sdk.internal.Graph2;
import es.zaltaren.sdk.internal.NavigationSession;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.model.realtime.RealTimeData;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationRequest;
import es.zaltaren.sdk.map.TestDashboard;
import es.zaltaren.sdk.realtime.RealTimeListener;
import es.zaltaren.sdk.realtime.RealTimeManager;
import es.zaltaren.sdk.realtime.RealTimeRequest;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Directions, navigation, realtime and events, through ZaltarenSdk.init and its managers, on a 40 m square building with two floors whose path graph goes from the south-west of
 * floor 1 to stairs at the centre and on to floor 2.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkNavTest {
    /**
     * Five nodes joined in a single chain a-b-c-d-e. c and d share a coordinate on floors 1 and 2,
     * so the c-d link is the stairs and the only floor change a route can take.
     */
    static final String PATHS = "{\"nodes\":["
            + "{\"id\":\"a\",\"lat\":47.32145,\"lng\":5.04150,\"floor_id\":\"1\"},"
            + "{\"id\":\"b\",\"lat\":47.32150,\"lng\":5.04160,\"floor_id\":\"1\"},"
            + "{\"id\":\"c\",\"lat\":47.32155,\"lng\":5.04170,\"floor_id\":\"1\"},"
            + "{\"id\":\"d\",\"lat\":47.32155,\"lng\":5.04170,\"floor_id\":\"2\"},"
            + "{\"id\":\"e\",\"lat\":47.32165,\"lng\":5.04165,\"floor_id\":\"2\"}],"
            + "\"links\":[{\"source\":\"a\",\"target\":\"b\"},{\"source\":\"b\",\"target\":\"c\"},"
            + "{\"source\":\"c\",\"target\":\"d\"},{\"source\":\"d\",\"target\":\"e\"}]}";

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Stays null unless the test called dashboard().
     */
    MockWebServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.shutdown();
    }

    static Point point(String floor, double x, double y) {
        // Every point's geographic coordinate is the building centre; only the floor and the
        // cartesian x and y differ between points.
        return new Point("4512", floor, new Coordinate(47.32155, 5.0417), new CartesianCoordinate(x, y));
    }

    static BuildingInfo2 building() {
        BuildingInfo2.BuildingBuilder builder = new BuildingInfo2.BuildingBuilder();
        builder.identifier("4512");
        builder.center(new Coordinate(47.32155, 5.0417));
        // 40 × 40 with no rotation. Floor "1" has level 0 and floor "2" has level 1; the route
        // test looks for that level 1 in its floor-change indication.
        builder.dimensions(new Dimensions(40, 40));
        builder.rotation(Angle.fromRadians(0));
        builder.floorList = Arrays.asList(new Floor.Builder().identifier("1").level(0).floor(0).build(),
                new Floor.Builder().identifier("2").level(1).floor(1).build());
        return builder.build();
    }

    /** The route that the directions manager computes on the building's graph. */
    /** A handler that adds each route or error that it gets to the given list. */
    static es.zaltaren.sdk.utils.Handler<Route> collectInto(java.util.Collection<Object> results) {
        // Routes and errors go into one collection, so a caller can check that exactly one outcome
        // of either kind arrived.
        return new es.zaltaren.sdk.utils.Handler<Route>() {
            @Override
            public void onSuccess(Route route) {
                results.add(route);
            }

            @Override
            public void onFailure(Error error) {
                results.add(error);
            }
        };
    }

    Route route(Point from, Point to) {
        List<Object> results = new ArrayList<>();
        DirectionsRequest request = new DirectionsRequest.Builder().from(from, null).to(to).build();
        // The result is posted to the main looper, so it appears in the list only after the idle
        // below.
        new DirectionsManagerImpl(null).calculateRoute(request, collectInto(results), building(), new Graph2(PATHS), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one outcome is expected; the cast fails if it was an Error instead of a Route.
        assertEquals(1, results.size());
        return (Route) results.get(0);
    }

    @Test
    public void routeBetweenTwoPointsComesBackWithItsSteps() {
        // From floor 1 to floor 2, so the route must use the c-d stairs.
        Point from = point("1", 4, 30), to = point("2", 17, 9);
        Route route = route(from, to);

        List<RouteStep> steps = route.getSteps();
        assertEquals(from.getCartesianCoordinate(), steps.get(0).getFrom().getCartesianCoordinate());
        assertEquals(to.getCartesianCoordinate(), route.getLastStep().getTo().getCartesianCoordinate());
        assertTrue(route.getLastStep().isLast());
        double length = 0;
        int floorChanges = 0;
        // Sums the step lengths, counts floor changes and checks the steps join end to start, with
        // each step's from equal to the previous step's to.
        for (int i = 0; i < steps.size(); i++) {
            length += steps.get(i).getDistance();
            if (steps.get(i).hasFloorChange()) floorChanges++;
            if (i > 0) assertEquals(steps.get(i - 1).getTo(), steps.get(i).getFrom());
        }
        assertEquals(1, floorChanges);
        // The first step's distance to the goal must equal the whole route's length.
        assertEquals(length, steps.get(0).getDistanceToGoal(), 1e-6);
        boolean upstairs = false;
        for (Indication indication : route.getIndications()) {
            // A CHANGE_FLOOR indication leading to level 1 means going up to floor 2.
            upstairs |= indication.getIndicationType() == Indication.Action.CHANGE_FLOOR
                    && Integer.valueOf(1).equals(indication.getNextLevel());
        }
        assertTrue(upstairs);
    }

    @Test
    public void directionsBetweenBuildingsFailWithItsCode() {
        List<Object> errors = new ArrayList<>();
        DirectionsRequest request = new DirectionsRequest.Builder().from(point("1", 4, 30), null)
                .to(new Point("other", "1", new Coordinate(0, 0), new CartesianCoordinate(1, 1))).build();
        // The request is refused at once, returning false, yet the error still reaches the handler
        // once the looper runs.
        assertFalse(new DirectionsManagerImpl(null).requestDirections(request, collectInto(errors)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3031, ((Error) errors.get(0)).getCode());
    }

    @Test
    public void directionsInABuildingThatTheAccountLacksFailAsItsInformationCantBeHad() throws Exception {
        // An empty building list means the account has no 4512, so the lookup fails after the
        // request was accepted.
        dashboard().replies.put("/api/v1/buildings", "[]");
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        assertTrue(ZaltarenSdk.directionsManager().requestDirections(new DirectionsRequest.Builder()
                .from(point("1", 4, 30), null).to(point("2", 17, 9)).build(), collectInto(results)));
        // next idles the main looper until the handler has added its result.
        assertEquals(3011, ((Error) next(results)).getCode());
    }

    @Test
    public void navigationProgressAdvancesLeavesTheRouteAndArrives() {
        Route route = route(point("1", 4, 30), point("1", 19, 21));
        // A zero delay lets the first indication appear with the first progress update.
        NavigationRequest request = new NavigationRequest.Builder().route(route).timeToFirstIndication(0).build();
        List<Object> events = new ArrayList<>();
        NavigationSession session = new NavigationSession(request, new NavigationListener() {
            @Override
            public void onProgress(NavigationProgress progress) {
                events.add(progress);
            }

            @Override
            public void onDestinationReached() {
                events.add("arrived");
            }

            @Override
            public void onUserOutsideRoute() {
                events.add("outside");
            }
        });
        // Near the start, part way along, far off the route at (35, 5), and near the destination
        // (19, 21).
        for (Point position : Arrays.asList(point("1", 5.5, 30.5), point("1", 12.4, 25.6), point("1", 35, 5),
                point("1", 19.2, 20.9))) {
            Location location = new Location.Builder(System.currentTimeMillis(), "TEST", position, 1f).build();
            // Drives the navigator directly with the session's forwarding listener, which turns
            // each location into a listener call.
            session.navigator.onLocationChanged(session, location, session.forwardingListener);
        }

        assertEquals(4, events.size());
        double first = ((NavigationProgress) events.get(0)).getDistanceToGoal();
        double second = ((NavigationProgress) events.get(1)).getDistanceToGoal();
        // Progress must shrink the distance to goal, yet the second position is still more than 5
        // from the goal.
        assertTrue(first > second && second > 5);
        assertNotNull(((NavigationProgress) events.get(1)).getCurrentIndication());
        // The off-route position gives "outside" and the last one "arrived", after the two
        // progress events.
        assertEquals(Arrays.asList("outside", "arrived"), events.subList(2, 4));
    }

    /** The SDK set up as the app does it, against a local dashboard that answers as the test says. */
    TestDashboard dashboard() throws Exception {
        TestDashboard dashboard = new TestDashboard();
        server = new MockWebServer();
        server.setDispatcher(dashboard);
        server.start();
        // Initialised only after the server has started, so its URL can be given as the dashboard
        // address.
        ZaltarenSdk.init(context);
        ZaltarenSdk.configuration().setDashboardURL(server.url("/").toString());
        ZaltarenSdk.configuration().setApiKey(TestDashboard.EMAIL, TestDashboard.KEY);
        return dashboard;
    }

    @Test
    public void realtimePositionsArriveFromTheServer() throws Exception {
        // One realtime feature for guide-2 on floor 2, whose local_coordinates [12, 8] are
        // expected back as its cartesian coordinate.
        dashboard().replies.put("/api/v1/realtime/building/4512", "{\"features\":[{\"id\":\"guide-2\","
                + "\"geometry\":{\"coordinates\":[47.3216,5.0416]},\"properties\":{\"time\":"
                + "\"2026-12-14T10:00:00.000\",\"floor_id\":\"2\",\"yaw\":0,\"local_coordinates\":[12,8]}}]}");
        RealTimeManager manager = ZaltarenSdk.realtimeManager();
        BlockingQueue<Object> updates = new LinkedBlockingQueue<>();
        manager.requestRealTimeUpdates(new RealTimeRequest.Builder().building(building()).pollTimeMs(10000).build(),
                new RealTimeListener() {
                    @Override
                    public void onUserLocations(RealTimeData data) {
                        updates.add(data);
                    }

                    @Override
                    public void onError(Error error) {
                        updates.add(error);
                    }
                });

        // Unlike next(), this waits up to 10 seconds without idling the main looper.
        RealTimeData data = (RealTimeData) updates.poll(10, TimeUnit.SECONDS);
        Location other = data.getLocations().get(0);
        assertEquals("guide-2", other.getDeviceId());
        assertEquals("2", other.getFloorIdentifier());
        assertEquals(new CartesianCoordinate(12, 8), other.getCartesianCoordinate());
        assertTrue(manager.isRunning());
        // After removal the manager reports that it is no longer running.
        manager.removeRealTimeUpdates();
        assertFalse(manager.isRunning());
    }

    /** The next result that the handler gets on the main thread. */
    static Object next(BlockingQueue<Object> results) {
        // Idles the main looper in a busy loop until a result arrives or 10 seconds pass; poll
        // then returns null on timeout.
        for (long end = System.currentTimeMillis() + 10000; results.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.poll();
    }

    @Test
    public void eventOccurrenceIsPostedThenClicked() throws Exception {
        TestDashboard dashboard = dashboard();
        // The reply's id 31 is the occurrence id the click call must use in its path.
        dashboard.replies.put("/api/v1/events/7/occurrences", "{\"id\":31,\"event_id\":7}");
        dashboard.replies.put("/api/v1/occurrences/31/click", "{\"id\":31,\"event_id\":7,\"clicked_at\":\"2026-12-14T10:00:00.000Z\"}");
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        es.zaltaren.sdk.utils.Handler<EventOccurrence> handler = new es.zaltaren.sdk.utils.Handler<EventOccurrence>() {
            @Override
            public void onSuccess(EventOccurrence occurrence) {
                results.add(occurrence);
            }

            @Override
            public void onFailure(Error error) {
                results.add(error);
            }
        };
        ZaltarenEvent event = new ZaltarenEvent();
        // Id 7 selects the occurrences path the SDK posts to.
        event.setId(7);

        assertTrue(ZaltarenSdk.communicationManager().eventSeen(event, handler));
        EventOccurrence created = (EventOccurrence) next(results);
        assertEquals(31, created.getId());
        assertTrue(ZaltarenSdk.communicationManager().eventClicked(created, handler));
        assertTrue(((EventOccurrence) next(results)).isClicked());
        List<String> sent = new ArrayList<>();
        // getRequestCount covers every request since the server started, so this drains all of
        // them.
        for (int i = server.getRequestCount(); i > 0; i--) {
            RecordedRequest request = server.takeRequest();
            sent.add(request.getMethod() + " " + request.getPath());
            if (request.getPath().equals("/api/v1/events/7/occurrences")) {
                // The POST body must carry the device ID under encoded_macaddr.
                assertTrue(request.getBody().readUtf8().contains("\"encoded_macaddr\":" + ZaltarenSdk.getDeviceID()));
            }
        }
        // containsAll rather than equality, because other requests to the server are recorded too.
        assertTrue(sent.containsAll(Arrays.asList("POST /api/v1/events/7/occurrences", "PUT /api/v1/occurrences/31/click")));
    }
}

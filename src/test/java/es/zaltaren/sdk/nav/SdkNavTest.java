package es.zaltaren.sdk.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import es.zaltaren.sdk.Configuration;
import es.zaltaren.sdk.communication.HttpRequestExecutor;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.BuildingInfo2;
import es.zaltaren.sdk.internal.CacheRepositoryFacade;
import es.zaltaren.sdk.internal.DataManager;
import es.zaltaren.sdk.internal.DirectionsManagerImpl;
import es.zaltaren.sdk.internal.EventOccurrenceSendTask;
import es.zaltaren.sdk.internal.Graph2;
import es.zaltaren.sdk.internal.HttpApiClient;
import es.zaltaren.sdk.internal.NavigationSession;
import es.zaltaren.sdk.internal.RealTimeManagerImpl;
import es.zaltaren.sdk.internal.RealtimeDataSource;
import es.zaltaren.sdk.internal.RealtimeParser;
import es.zaltaren.sdk.internal.ServerConfig;
import es.zaltaren.sdk.internal.TaskManager;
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
import es.zaltaren.sdk.realtime.RealTimeListener;
import es.zaltaren.sdk.realtime.RealTimeRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Directions, navigation, realtime and events, through the managers as ZaltarenSdk.init builds
 * them, on a 40 m square building with two floors whose path graph goes from the south-west of
 * floor 1 to stairs at the centre and on to floor 2.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkNavTest {
    static final String PATHS = "{\"nodes\":["
            + "{\"id\":\"a\",\"lat\":47.32145,\"lng\":5.04150,\"floor_id\":\"1\"},"
            + "{\"id\":\"b\",\"lat\":47.32150,\"lng\":5.04160,\"floor_id\":\"1\"},"
            + "{\"id\":\"c\",\"lat\":47.32155,\"lng\":5.04170,\"floor_id\":\"1\"},"
            + "{\"id\":\"d\",\"lat\":47.32155,\"lng\":5.04170,\"floor_id\":\"2\"},"
            + "{\"id\":\"e\",\"lat\":47.32165,\"lng\":5.04165,\"floor_id\":\"2\"}],"
            + "\"links\":[{\"source\":\"a\",\"target\":\"b\"},{\"source\":\"b\",\"target\":\"c\"},"
            + "{\"source\":\"c\",\"target\":\"d\"},{\"source\":\"d\",\"target\":\"e\"}]}";

    final Context context = RuntimeEnvironment.getApplication();
    MockWebServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.shutdown();
    }

    static Point point(String floor, double x, double y) {
        return new Point("4512", floor, new Coordinate(47.32155, 5.0417), new CartesianCoordinate(x, y));
    }

    static BuildingInfo2 building() {
        BuildingInfo2.BuildingBuilder builder = new BuildingInfo2.BuildingBuilder();
        builder.identifier("4512");
        builder.center(new Coordinate(47.32155, 5.0417));
        builder.dimensions(new Dimensions(40, 40));
        builder.rotation(Angle.fromRadians(0));
        builder.floorList = Arrays.asList(new Floor.Builder().identifier("1").level(0).floor(0).build(),
                new Floor.Builder().identifier("2").level(1).floor(1).build());
        return builder.build();
    }

    /** The route that the directions manager computes on the building's graph. */
    Route route(Point from, Point to) {
        List<Object> results = new ArrayList<>();
        DirectionsRequest request = new DirectionsRequest.Builder().from(from, null).to(to).build();
        new DirectionsManagerImpl(null).calculateRoute(request, new es.zaltaren.sdk.utils.Handler<Route>() {
            @Override
            public void onSuccess(Route route) {
                results.add(route);
            }

            @Override
            public void onFailure(Error error) {
                results.add(error);
            }
        }, building(), new Graph2(PATHS), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return (Route) results.get(0);
    }

    @Test
    public void routeBetweenTwoPointsComesBackWithItsSteps() {
        Point from = point("1", 4, 30), to = point("2", 17, 9);
        Route route = route(from, to);

        List<RouteStep> steps = route.getSteps();
        assertEquals(from.getCartesianCoordinate(), steps.get(0).getFrom().getCartesianCoordinate());
        assertEquals(to.getCartesianCoordinate(), route.getLastStep().getTo().getCartesianCoordinate());
        assertTrue(route.getLastStep().isLast());
        double length = 0;
        int floorChanges = 0;
        for (int i = 0; i < steps.size(); i++) {
            length += steps.get(i).getDistance();
            if (steps.get(i).hasFloorChange()) floorChanges++;
            if (i > 0) assertEquals(steps.get(i - 1).getTo(), steps.get(i).getFrom());
        }
        assertEquals(1, floorChanges);
        assertEquals(length, steps.get(0).getDistanceToGoal(), 1e-6);
        boolean upstairs = false;
        for (Indication indication : route.getIndications()) {
            upstairs |= indication.getIndicationType() == Indication.Action.CHANGE_FLOOR
                    && Integer.valueOf(1).equals(indication.getNextLevel());
        }
        assertTrue(upstairs);
    }

    @Test
    public void directionsBetweenBuildingsFailWithItsCode() {
        List<Error> errors = new ArrayList<>();
        DirectionsRequest request = new DirectionsRequest.Builder().from(point("1", 4, 30), null)
                .to(new Point("other", "1", new Coordinate(0, 0), new CartesianCoordinate(1, 1))).build();
        assertFalse(new DirectionsManagerImpl(null).requestDirections(request, new es.zaltaren.sdk.utils.Handler<Route>() {
            @Override
            public void onSuccess(Route route) {
            }

            @Override
            public void onFailure(Error error) {
                errors.add(error);
            }
        }));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3031, errors.get(0).getCode());
    }

    @Test
    public void navigationProgressAdvancesLeavesTheRouteAndArrives() {
        Route route = route(point("1", 4, 30), point("1", 19, 21));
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
        for (Point position : Arrays.asList(point("1", 5.5, 30.5), point("1", 12.4, 25.6), point("1", 35, 5),
                point("1", 19.2, 20.9))) {
            Location location = new Location.Builder(System.currentTimeMillis(), "TEST", position, 1f).build();
            session.navigator.onLocationChanged(session, location, session.forwardingListener);
        }

        assertEquals(4, events.size());
        double first = ((NavigationProgress) events.get(0)).getDistanceToGoal();
        double second = ((NavigationProgress) events.get(1)).getDistanceToGoal();
        assertTrue(first > second && second > 5);
        assertNotNull(((NavigationProgress) events.get(1)).getCurrentIndication());
        assertEquals(Arrays.asList("outside", "arrived"), events.subList(2, 4));
    }

    /** An API client with credentials for a local server that answers each path as dispatch says. */
    HttpApiClient client(Dispatcher dispatch) throws Exception {
        server = new MockWebServer();
        server.setDispatcher(dispatch);
        server.start();
        HttpApiClient api = new HttpApiClient();
        Configuration configuration = new Configuration(null, api, new ServerConfig(context));
        configuration.setDashboardURL(server.url("/").toString());
        configuration.setApiKey("guide@museum.example", "key");
        return api;
    }

}

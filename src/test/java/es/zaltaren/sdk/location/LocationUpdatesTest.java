package es.zaltaren.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.internal.PositioningService;
import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's location updates and geofences, through the location manager the app gets. */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final List<Location> locations = new ArrayList<>();
    private final List<LocationStatus> statuses = new ArrayList<>();
    private final List<String> geofenceEvents = new ArrayList<>();
    private PositioningService service;
    private LocationManager locationManager;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locations.add(location);
        }

        @Override
        public void onStatusChanged(LocationStatus status) {
            statuses.add(status);
        }

        @Override
        public void onError(Error error) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        ZaltarenSdk.init(app);
        ZaltarenSdk.configuration().setDashboardURL(server.url("/").toString());
        ZaltarenSdk.configuration().setUseRemoteConfig(false);
        service = Robolectric.buildService(PositioningService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PositioningService.class), service.onBind(null));
        locationManager = ZaltarenSdk.locationManager();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void start() {
        locationManager.requestLocationUpdates(new LocationRequest.Builder().buildingIdentifier("b1")
                .useForegroundService(false).realtimeUpdateInterval(LocationRequest.RealtimeUpdateInterval.NEVER).build(), listener);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static Location at(double latitude, double longitude) {
        Point point = new Point("b1", "43922", new Coordinate(latitude, longitude), new CartesianCoordinate(1, 1));
        return new Location.Builder(System.currentTimeMillis(), "ZALTAREN_PROVIDER", point, 2f).build();
    }

    @Test
    public void aLocationOfTheServiceReachesTheListenerUntilTheUpdatesAreRemoved() {
        start();
        assertTrue(locationManager.isRunning());
        assertEquals(LocationStatus.STARTING, statuses.get(0));

        service.locationListener.onLocationChanged(at(47.32, 5.04));
        assertEquals(1, locations.size());
        assertEquals("43922", locations.get(0).getFloorIdentifier());

        locationManager.removeUpdates(listener);
        assertTrue(!locationManager.isRunning());
        assertEquals(null, service.locationListener);
    }

}

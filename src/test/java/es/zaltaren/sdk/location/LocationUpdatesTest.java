/*
 * Drives the SDK's location manager end to end inside Robolectric and checks what reaches the app.
 * Each test initialises the SDK against a local mock web server and binds the real
 * PositioningService that Robolectric built. It then feeds locations straight into that service's
 * listener field and reads back what the shared listener recorded. The geofence and model tests
 * install a dispatcher that answers the sign-in, building, geofence and download paths, then poll
 * the main looper until the awaited event shows up. Two further tests check that an indoor start
 * stopped at once reports no error, and that a request keeps its options through a Parcel round
 * trip.
 */
package es.zaltaren.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.DaoProvider;
import es.zaltaren.sdk.internal.DetectorState;
import es.zaltaren.sdk.internal.FileLocator;
import es.zaltaren.sdk.internal.IndoorPositioningManager;
import es.zaltaren.sdk.internal.PositioningListener;
import es.zaltaren.sdk.location.internal.PositioningService;
import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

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
    /**
     * Every location the listener receives, in arrival order. JUnit builds a new instance for each
     * test, so this list and the two below start empty in every test.
     */
    private final List<Location> locations = new ArrayList<>();
    /**
     * Every status the listener receives, including repeats, so tests can count occurrences and
     * compare first positions with indexOf.
     */
    private final List<LocationStatus> statuses = new ArrayList<>();
    /**
     * Filled by the geofence listener with strings such as "enter g1" and "exit g1", so one list
     * comparison checks both order and the absence of duplicates.
     */
    private final List<String> geofenceEvents = new ArrayList<>();
    private PositioningService service;
    private LocationManager locationManager;
    /**
     * A five-point ring whose first and last pairs are equal, spanning 47.31 to 47.33 and 5.03 to
     * 5.05. at(47.325, 5.045) falls inside it and at(47.40, 5.04) falls outside it. The open-ring
     * test overwrites it before reusing the geofence test.
     */
    private String geofenceCoordinates = "[[47.31,5.03],[47.33,5.03],[47.33,5.05],[47.31,5.05],[47.31,5.03]]";

    /**
     * Errors are dropped here, so a failure shows up only as a missing status or location in the
     * lists above.
     */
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
        // The server must be running before its URL is read for the dashboard setting below.
        server.start();
        // Robolectric denies runtime permissions by default; granting them here lets the SDK's
        // location and Bluetooth permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        ZaltarenSdk.init(app);
        ZaltarenSdk.configuration().setDashboardURL(server.url("/").toString());
        ZaltarenSdk.configuration().setUseRemoteConfig(false);
        // Robolectric does not start a real service when the app binds. The next line maps
        // PositioningService's component to this instance's binder, so the manager's bind reaches
        // the same service whose locationListener the tests drive.
        service = Robolectric.buildService(PositioningService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PositioningService.class), service.onBind(null));
        locationManager = ZaltarenSdk.locationManager();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the geofence listener so it does not carry over into another test; shutdown frees
        // the server's port.
        locationManager.removeAllGeofenceListeners();
        server.shutdown();
    }

    /**
     * Asks for building b1 without a foreground service and with realtime updates off. It then
     * runs one second of main-looper time so the queued bind and request reach the service and the
     * first statuses are delivered.
     */
    private void start() {
        locationManager.requestLocationUpdates(new LocationRequest.Builder().buildingIdentifier("b1")
                .useForegroundService(false).realtimeUpdateInterval(LocationRequest.RealtimeUpdateInterval.NEVER).build(), listener);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** The dashboard's answer to the SDK's sign-in: a token valid for an hour. */
    private static MockResponse accessToken() {
        // Seconds since the epoch, the unit the token's iat and exp claims use; exp is set 3600
        // seconds later.
        long now = System.currentTimeMillis() / 1000;
        String payload = "{\"sub\":\"1\",\"iat\":" + now + ",\"exp\":" + (now + 3600) + "}";
        // The token is three dot-separated parts; only the middle one carries the payload. NO_WRAP
        // keeps the Base64 text on one line so the token holds no line break.
        return new MockResponse().setBody("{\"access_token\":\"e30." + Base64.encodeToString(
                payload.getBytes(), Base64.NO_WRAP) + ".c2ln\"}");
    }

    private static Location at(double latitude, double longitude) {
        // Every location is on floor 43922 of building b1 with a fixed cartesian point of (1, 1);
        // only the geographic coordinate varies between calls.
        Point point = new Point("b1", "43922", new Coordinate(latitude, longitude), new CartesianCoordinate(1, 1));
        return new Location.Builder(System.currentTimeMillis(), "ZALTAREN_PROVIDER", point, 2f).build();
    }

    @Test
    public void aLocationOfTheServiceReachesTheListenerUntilTheUpdatesAreRemoved() {
        start();
        assertTrue(locationManager.isRunning());
        // Bluetooth is off on Robolectric's device: its status may come before or after STARTING.
        assertTrue(statuses.toString(), statuses.contains(LocationStatus.STARTING));

        // Calls the service's listener directly, standing in for a position source, and expects
        // the location to reach the app's listener synchronously.
        service.locationListener.onLocationChanged(at(47.32, 5.04));
        assertEquals(1, locations.size());
        assertEquals("43922", locations.get(0).getFloorIdentifier());
        assertEquals(47.32, locations.get(0).getCoordinate().getLatitude(), 1e-9);

        // Removing the last listener stops the manager, and the service drops its own listener to
        // null.
        locationManager.removeUpdates(listener);
        assertTrue(!locationManager.isRunning());
        assertEquals(null, service.locationListener);
    }

    @Test
    public void anIndoorStartStoppedBeforeItRunsNeverRuns() throws Exception {
        List<Error> errors = new ArrayList<>();
        IndoorPositioningManager indoor = new IndoorPositioningManager();
        indoor.start(new PositioningListener() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onError(Error error) {
                errors.add(error);
            }

            @Override
            public void onStateChanged(DetectorState state) {
            }
        }, new LocationRequest.Builder().buildingIdentifier("b1").build(), 0, false);
        // Stopping immediately, before the looper has run anything, is the case under test.
        indoor.stop();

        // A start that ran would look for the building, which this unsigned SDK can't get.
        for (int i = 0; i < 40 && errors.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void aRequestsOptionsPassThroughAParcel() {
        LocationRequest request = new LocationRequest.Builder().buildingIdentifier("b1")
                .foregroundServiceNotificationOptions(new ForegroundServiceNotificationOptions.Builder().title("Guide")
                        .tapAction(ForegroundServiceNotificationOptions.TapAction.DO_NOTHING).build())
                .assetTrackingOptions(new AssetTrackingOptions.Builder().setEnabled(true).scanningInterval(5000L).build())
                .diagnosticsOptions(new DiagnosticsOptions.Builder().uploadDiagnosticsData(true).build()).build();
        Parcel parcel = Parcel.obtain();
        // Writing and then rewinding to position 0 is needed before the same Parcel can be read
        // back.
        parcel.writeParcelable(request, 0);
        parcel.setDataPosition(0);
        LocationRequest read = parcel.readParcelable(LocationRequest.class.getClassLoader());
        parcel.recycle();

        // No outdoor options were set on the builder, so the defaults must come back equal, with a
        // null compute interval.
        assertEquals(request.getOutdoorLocationOptions(), read.getOutdoorLocationOptions());
        assertEquals(null, read.getOutdoorLocationOptions().getComputeInterval());
        assertEquals("Guide", read.getForegroundServiceNotificationOptions().getTitle());
        assertEquals(ForegroundServiceNotificationOptions.TapAction.DO_NOTHING, read.getForegroundServiceNotificationOptions().getTapAction());
        assertEquals(Long.valueOf(5000L), read.getAssetTrackingOptions().scanningInterval());
        assertEquals(true, read.getAssetTrackingOptions().isEnabled());
        assertEquals(true, read.getDiagnosticsOptions().isUploadDiagnosticsData());
    }

    @Test
    public void aLocationInsideAndThenOutsideAGeofenceGivesEnterAndExit() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("/auth/access_tokens")) {
                    return accessToken();
                }
                if (request.getPath().endsWith("/buildings")) {
                    // b1 is listed with a calibration model whose download URL points at this
                    // server.
                    return new MockResponse().setBody("[{\"id\":\"b1\",\"calibration_model\":{\"id\":\"c1\",\"download\":\"" + server.url("/model") + "\"}}]");
                }
                // Only the geofence search for b1 succeeds; every other path gets 404.
                return !request.getPath().contains("geofences/search?building_id=b1") ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody("{\"data\":[{\"id\":\"g1\",\"building_id\":\"b1\",\"floor_id\":\"43922\","
                        + "\"geometric\":" + geofenceCoordinates + "}]}");
            }
        });
        // Setting an API key makes the SDK sign in and query the dashboard served above.
        ZaltarenSdk.configuration().setApiKey("guide@museum.example", "key-1");
        locationManager.setGeofenceListener(new GeofenceListener() {
            @Override
            public void onEnteredGeofences(List<Geofence> geofences) {
                // Only the first geofence of each event is recorded, which is enough since the
                // building has just g1.
                geofenceEvents.add("enter " + geofences.get(0).getIdentifier());
            }

            @Override
            public void onExitedGeofences(List<Geofence> geofences) {
                geofenceEvents.add("exit " + geofences.get(0).getIdentifier());
            }
        });
        start();

        // The first location fetches the building's geofences; staying inside gives no new event.
        service.locationListener.onLocationChanged(at(47.325, 5.045));
        // Waits up to 200 × 25 ms for the first event, since the geofence download runs off the
        // test thread.
        for (int i = 0; i < 200 && geofenceEvents.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Still inside the square, so no new event is expected. 47.40 is north of the 47.33 edge,
        // which gives the exit.
        service.locationListener.onLocationChanged(at(47.326, 5.046));
        service.locationListener.onLocationChanged(at(47.40, 5.04));
        // The exact list shows the second inside location added no second enter.
        assertEquals(List.of("enter g1", "exit g1"), geofenceEvents);
        locationManager.removeUpdates(listener);
    }

    @Test
    public void anOpenGeofenceWithoutItsClosingPointAlsoGivesEnterAndExit() throws Exception {
        // The same square without the repeated first point; the rerun expects the same enter and
        // exit.
        geofenceCoordinates = "[[47.31,5.03],[47.33,5.03],[47.33,5.05],[47.31,5.05]]";
        aLocationInsideAndThenOutsideAGeofenceGivesEnterAndExit();
    }

    /** Serves building b1, whose positioning model is at models/c1.zip; a null model is not found. */
    private void serveBuildingWithModel(byte[] model) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("/auth/access_tokens")) {
                    return accessToken();
                }
                if (request.getPath().endsWith("/buildings")) {
                    // The download value is a relative path; the SDK fetches it from the server as
                    // /models/c1.zip, the only path the next branch serves.
                    return new MockResponse().setBody("[{\"id\":\"b1\",\"server_url\":\"models/c1.zip\",\"calibration_model\":"
                            + "{\"id\":\"c1\",\"updated_at\":\"2026-12-01T10:00:00.000Z\",\"download\":\"models/c1.zip\"}}]");
                }
                return model != null && request.getPath().equals("/models/c1.zip")
                        ? new MockResponse().setBody(new Buffer().write(model)) : new MockResponse().setResponseCode(404);
            }
        });
        ZaltarenSdk.configuration().setApiKey("guide@museum.example", "key-1");
    }

    private void waitForStatus(LocationStatus status) throws InterruptedException {
        // Waits up to 200 × 25 ms, idling the main looper each round. It returns quietly on
        // timeout and leaves the caller's assertions to fail.
        for (int i = 0; i < 200 && !statuses.contains(status); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theBuildingsPositioningModelIsDownloadedAndInstalledBeforePositioning() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // A model archive holding floorInfo.txt and one entry named after floor 43922.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("floorInfo.txt"));
            out.write("43922:Ground\n".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("43922"));
            out.write("10002,10,20\n".getBytes(StandardCharsets.UTF_8));
        }
        serveBuildingWithModel(zip.toByteArray());
        start();

        waitForStatus(LocationStatus.PROCESSING_POSITIONING_MODEL);
        // Compares the first appearance of each status: the download must start before processing
        // begins.
        assertTrue(statuses.toString(), statuses.indexOf(LocationStatus.START_DOWNLOADING_POSITIONING_MODEL)
                < statuses.indexOf(LocationStatus.PROCESSING_POSITIONING_MODEL));
        // floorInfo.txt is expected in the b1 model directory of the SDK's cache store once the
        // archive is unpacked.
        File floors = new File(new FileLocator(DaoProvider.cacheStore).getBuildingModelDir("b1"), "floorInfo.txt");
        // The model is unzipped on the SDK's own thread while it is being processed.
        for (int i = 0; i < 200 && !floors.exists(); i++) {
            Thread.sleep(25);
        }
        assertEquals("43922:Ground\n", new String(Files.readAllBytes(floors.toPath()), StandardCharsets.UTF_8));
        locationManager.removeUpdates(listener);
    }

    @Test
    public void aModelThatCannotBeDownloadedIsTriedThreeTimesThenPositioningStops() throws Exception {
        serveBuildingWithModel(null);
        start();

        waitForStatus(LocationStatus.STOPPED);
        // With every download answered 404, the test expects three download attempts with two
        // retry statuses between them, and STOPPED as the last status.
        assertEquals(3, Collections.frequency(statuses, LocationStatus.START_DOWNLOADING_POSITIONING_MODEL));
        assertEquals(2, Collections.frequency(statuses, LocationStatus.RETRY_DOWNLOAD_POSITIONING_MODEL));
        assertEquals(LocationStatus.STOPPED, statuses.get(statuses.size() - 1));
    }
}

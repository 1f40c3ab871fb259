/*
 * Runs real SDK calls end to end against a local Python server that is started once for the class,
 * then checks both the SDK's results and the server's request log. startStandIn picks a free port,
 * starts the script with a random key in its environment and waits until it accepts connections.
 * Before each test, setUp points the SDK's dashboard URL at that server. The helper success turns
 * a Handler callback into a return value by idling the Robolectric main looper, and sent counts
 * matching request lines in the log to show how many requests reached the server.
 */
package es.zaltaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import es.zaltaren.sdk.calibration.CalibrationListener;
import es.zaltaren.sdk.calibration.CalibrationManager;
import es.zaltaren.sdk.calibration.CalibrationRequest;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.internal.BleData;
import es.zaltaren.sdk.internal.ExternalArStore;
import es.zaltaren.sdk.location.GeofenceListener;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.internal.PositioningService;
import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.model.calibration.RemoteCalibration;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.io.File;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.altbeacon.beacon.Beacon;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's jobs through ZaltarenSdk against the stand-in server's dashboard
 * (stubs/server/standin_server.py), started on a free port with an API key made for the run.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInDashboardTest {
    /**
     * A 128-bit random number in hex, made per run and given both to the server's environment and
     * to setApiKey, so both sides share a key that exists only for this run; toString drops
     * leading zeros, so it may be shorter than 32 digits.
     */
    static final String KEY = new BigInteger(128, new SecureRandom()).toString(16);
    /**
     * Class-wide state set by startStandIn: the process, the file holding its combined output, and
     * the base URL that every test builds on.
     */
    static Process server;
    static File log;
    public static String base;

    /**
     * Robolectric's application for the current test, used to initialise the SDK and to grant
     * permissions.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStandIn() throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port; the socket is closed at once so the Python
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        base = "http://127.0.0.1:" + port + "/";
        log = File.createTempFile("standin-dashboard", ".log");
        // Output and errors go to one temporary file, which sent searches later for request lines.
        ProcessBuilder builder = new ProcessBuilder("python3", "stubs/server/standin_server.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(log);
        // The key reaches the server only through its environment.
        builder.environment().put("STANDIN_SDK_KEY", KEY);
        server = builder.start();
        // Tries a TCP connect every 100 ms for up to 20 seconds. The last connect error is
        // rethrown on timeout, or as soon as the process has exited, so a crashed script fails at
        // once instead of waiting out the full time.
        for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(100)) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end || !server.isAlive()) throw e;
            }
        }
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        // waitFor after destroy ensures the process has ended before its log is deleted.
        server.destroy();
        server.waitFor();
        log.delete();
    }

    @Before
    public void setUp() {
        // The SDK is initialised again for each test and pointed at the server's dashboard path,
        // so every SDK request shows up in the log.
        ZaltarenSdk.init(app);
        ZaltarenSdk.configuration().setDashboardURL(base + "dashboard/");
    }

    @After
    public void tearDown() {
        // Resets the singleton store that tests feed scans through, since it outlives each test.
        ExternalArStore.INSTANCE.reset();
    }

    /** The requests of the stand-in's log that match. */
    static int sent(String request) throws Exception {
        // The request is quoted so it matches literally. The whole log is read again on each call,
        // so counts include the requests of every test run so far in the class.
        Matcher matcher = Pattern.compile(Pattern.quote(request)).matcher(
                new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        int count = 0;
        while (matcher.find()) count++;
        return count;
    }

    /** What the SDK hands the handler of the call, on the main thread; an error fails the test. */
    @SuppressWarnings("unchecked")
    static <T> T success(Consumer<Handler<T>> call) throws InterruptedException {
        // A queue hands the result over from whichever thread calls back; a null success is queued
        // as a non-null marker because the queue refuses null.
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        call.accept(new Handler<T>() {
            @Override
            public void onSuccess(T result) {
                results.add(result == null ? "" : result);
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                results.add(error);
            }
        });
        // Idles the main looper so callbacks posted to it run, repeating every 10 ms until a
        // result arrives or 20 seconds pass.
        for (long end = System.currentTimeMillis() + 20000; results.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Object result = results.poll();
        // A timeout (nothing polled) and an SDK error both fail the test, with the error in the
        // message.
        if (result == null || result instanceof es.zaltaren.sdk.error.Error) fail("no result: " + result);
        return (T) result;
    }

    static Building building() throws InterruptedException {
        Collection<Building> buildings = success(h -> ZaltarenSdk.communicationManager().fetchBuildings(h));
        // Tests use the first building the server returns; an empty collection would throw here.
        return buildings.iterator().next();
    }

    static List<Floor> floors(Building building) throws InterruptedException {
        // The type witness fixes T, which the lambda alone cannot determine; the copy gives
        // indexed access to the floors.
        return new ArrayList<>(StandInDashboardTest.<Collection<Floor>>success(
                h -> ZaltarenSdk.communicationManager().fetchFloorsFromBuilding(building, h)));
    }

    @Test
    public void signedInOnceTheSdkFetchesMapsCategoriesTilesDirectionsAndPrefetchesThenLogsOut() throws Exception {
        // New credentials: a new session, whose one token serves every request of its lifetime.
        ZaltarenSdk.configuration().setApiKey("signin@museum.example", KEY);
        // This is a baseline, because the log also holds sign-ins from earlier tests.
        int signIns = sent("POST /dashboard/api/v1/auth/access_tokens");

        Building building = building();
        assertEquals("4512", building.getIdentifier());
        List<Floor> floors = floors(building);
        assertEquals(Arrays.asList("43921", "43922"), Arrays.asList(floors.get(0).getIdentifier(), floors.get(1).getIdentifier()));
        // The floor's map URL is expected to sit under the dashboard URL configured in setUp.
        assertEquals(base + "dashboard/maps/floor-1.png", floors.get(1).getMapUrl().getValue());
        assertNotNull(StandInDashboardTest.<android.graphics.Bitmap>success(h -> ZaltarenSdk.communicationManager().fetchMapFromFloor(floors.get(0), h)));
        Collection<PoiCategory> categories = success(h -> ZaltarenSdk.communicationManager().fetchPoiCategories(h));
        assertEquals("Œuvre", categories.iterator().next().getName());

        String tiles = success(h -> ZaltarenSdk.communicationManager().fetchTilesFromBuilding("4512", h));
        // The fetch yields a local directory; the tile is expected under the floor identifier and
        // then three numeric levels, matching the three numbers given to getTileFromBuilding.
        assertTrue(new File(tiles, "43922/0/0/0.png").isFile());
        assertNotNull(ZaltarenSdk.communicationManager().getTileFromBuilding("4512", "43922", 0, 0, 0).getLocalPath());
        assertEquals("Info downloaded correctly", StandInDashboardTest.<String>success(h -> ZaltarenSdk.communicationManager().prefetchPositioningInfo(h)));
        // Expects exactly one model download so far; matching the status 200 after the quoted
        // request line leaves failed attempts out of the count.
        assertEquals(1, sent("GET /dashboard/api/v1/model HTTP/1.1\" 200"));

        // The README's example: from the ground floor's entrance to room 12 upstairs.
        Point from = new Point("4512", "43921", new Coordinate(47.32145, 5.04150), new CartesianCoordinate(12, 31));
        Point to = new Point("4512", "43922", new Coordinate(47.32160, 5.04180), new CartesianCoordinate(25, 22.5));
        Route route = success(h -> ZaltarenSdk.directionsManager().requestDirections(
                new DirectionsRequest.Builder().from(from, null).to(to).build(), h));
        // The two points are on different floors, so the route is expected to include a floor
        // change.
        assertTrue(route.getSteps().stream().anyMatch(step -> step.hasFloorChange()));
        // Expects exactly one sign-in across all the requests above, so a second one would mean
        // the session token was not reused.
        assertEquals(signIns + 1, sent("POST /dashboard/api/v1/auth/access_tokens"));

        // logout's success value is not used; success still fails the test on an error.
        StandInDashboardTest.<Object>success(h -> ZaltarenSdk.communicationManager().logout(h));
        assertEquals(1, sent("GET /dashboard/api/v1/sign_out HTTP/1.1\" 200"));
    }

    @Test
    public void eventsAreListedAndAnOccurrenceAndItsClickRecordedButAnUnknownEventIsRefused() throws Exception {
        ZaltarenSdk.configuration().setApiKey("guide@museum.example", KEY);
        Building building = building();
        Collection<ZaltarenEvent> events = success(h -> ZaltarenSdk.communicationManager().fetchEventsFromBuilding(building, h));
        ZaltarenEvent event = events.iterator().next();
        assertEquals(501, event.getId());
        // The radius is compared exactly, with a tolerance of 0.
        assertEquals(4f, event.getTrigger().getRadius(), 0f);

        EventOccurrence occurrence = success(h -> ZaltarenSdk.communicationManager().eventSeen(event, h));
        assertEquals(501, occurrence.getEventId());
        assertTrue(occurrence.getId() > 0);
        assertTrue(StandInDashboardTest.<EventOccurrence>success(
                h -> ZaltarenSdk.communicationManager().eventClicked(occurrence, h)).isClicked());
        // The click request path carries the occurrence id that the server assigned.
        assertEquals(1, sent("PUT /dashboard/api/v1/occurrences/" + occurrence.getId() + "/click HTTP/1.1\" 200"));

        ZaltarenEvent unknown = new ZaltarenEvent();
        unknown.setId(999);
        // A failure is expected and ignored here, because success() would fail the test on it; the
        // server's log is checked instead.
        ZaltarenSdk.communicationManager().eventSeen(unknown, new Handler<EventOccurrence>() {
            @Override
            public void onSuccess(EventOccurrence result) {
                fail("an occurrence of an unknown event");
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
            }
        });
        // This handler is not awaited, so the log is polled every 20 ms for up to 10 seconds until
        // the server has answered 404.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && sent("POST /dashboard/api/v1/events/999/occurrences HTTP/1.1\" 404") == 0; ) {
            Thread.sleep(20);
        }
        assertEquals(1, sent("POST /dashboard/api/v1/events/999/occurrences HTTP/1.1\" 404"));
    }

    @Test
    public void aCalibrationSavedAndUploadedIsListedBackWithItsFloorAndState() throws Exception {
        ZaltarenSdk.configuration().setApiKey("guide@museum.example", KEY);
        Building building = building();
        Floor floor = floors(building).get(0);
        CalibrationManager calibrations = ZaltarenSdk.calibrationManager();
        // Calibration starts at a fixed coordinate, and the listener ignores all progress
        // callbacks.
        calibrations.start(new CalibrationRequest.Builder(building, floor).build(), new Coordinate(47.3215, 5.0416), new CalibrationListener() {
            @Override public void onError(CalibrationManager.Code code) { }
            @Override public void onSpeedUpdate(float metersPerSecond) { }
            @Override public void onPedometerSpeedUpdate(float metersPerSecond) { }
            @Override public void onDistanceCalibratedUpdate(float meters) { }
            @Override public void onBleScanned(int beacons) { }
            @Override public void onWifiScanned(int accessPoints) { }
        });
        for (Coordinate walked : Arrays.asList(new Coordinate(47.32153, 5.0416), new Coordinate(47.32153, 5.04164))) {
            // Each step gets one fresh BLE scan, pushed through a copy of the store's listeners so
            // that listeners added or removed during delivery do not disturb the loop.
            BleData scan = new BleData(System.currentTimeMillis(), Arrays.asList(beacon(1, -70)));
            for (ExternalArStore.ArUpdateListener listener : new ArrayList<>(ExternalArStore.INSTANCE.listeners)) {
                listener.onBleData(scan);
            }
            assertTrue(calibrations.add(walked));
        }
        // stop must report a valid walk, save writes the local file, and upload sends it.
        assertTrue(calibrations.stop().isValid());
        LocalCalibration saved = calibrations.save();
        StandInDashboardTest.<List<LocalCalibration>>success(h -> calibrations.upload(Arrays.asList(saved), h));

        List<RemoteCalibration> listed = success(h -> calibrations.fetchCalibrations(building, h));
        // Finds the uploaded calibration by matching the listed name plus .calib against the local
        // file name; if none matches, the test fails with AssertionError.
        RemoteCalibration remote = listed.stream().filter(c -> saved.getFile().getName().equals(c.getName() + ".calib"))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals("43921", remote.getFloorIdentifier());
        assertEquals("4512", remote.getBuildingIdentifier());
        // A freshly uploaded calibration is expected to be listed as not used yet.
        assertEquals(RemoteCalibration.State.NOT_USED, remote.getState());
        // Removes the local file so it does not stay in storage after the test.
        saved.getFile().delete();
    }

    static Beacon beacon(int minor, int rssi) {
        // Every beacon shares the first two ids and differs by minor. The address ends in the
        // minor, so it is well formed only for minors 0 to 9.
        return new Beacon.Builder().setId1("ebefd083-70a2-47c8-9837-e7b5634df524").setId2("1").setId3(String.valueOf(minor))
                .setRssi(rssi).setBluetoothAddress("00:11:22:33:44:0" + minor).setDataFields(Arrays.asList(90L)).build();
    }

    @Test
    public void readingsOfTheEmittersGivePositionsOnTheirFloorEnteringThenLeavingAGeofence() throws Exception {
        // Location and Bluetooth permissions are granted up front so the SDK's permission checks
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        ZaltarenSdk.configuration().setApiKey("guide@museum.example", KEY);
        // Creates the positioning service under Robolectric and registers its binder, so the SDK's
        // bindService connects to this very instance.
        PositioningService service = Robolectric.buildService(PositioningService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PositioningService.class), service.onBind(null));
        List<Location> locations = new ArrayList<>();
        List<String> geofenceEvents = new ArrayList<>();
        // The callbacks only append to these lists; the test reads them between rounds of idling
        // the main looper.
        List<Object> errors = new ArrayList<>();
        List<LocationStatus> statuses = new ArrayList<>();
        es.zaltaren.sdk.location.LocationManager manager = ZaltarenSdk.locationManager();
        manager.setGeofenceListener(new GeofenceListener() {
            @Override
            public void onEnteredGeofences(List<Geofence> geofences) {
                geofenceEvents.add("enter " + geofences.get(0).getIdentifier());
            }

            @Override
            public void onExitedGeofences(List<Geofence> geofences) {
                geofenceEvents.add("exit " + geofences.get(0).getIdentifier());
            }
        });
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locations.add(location);
            }

            @Override
            public void onStatusChanged(LocationStatus status) {
                statuses.add(status);
            }

            @Override
            public void onError(es.zaltaren.sdk.error.Error error) {
                errors.add(error);
            }
        };
        manager.requestLocationUpdates(new LocationRequest.Builder().buildingIdentifier("4512").useForegroundService(false)
                .realtimeUpdateInterval(LocationRequest.RealtimeUpdateInterval.NEVER).build(), listener);

        // Once the model is downloaded and installed, positioning starts from the scanners' readings.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && !statuses.contains(LocationStatus.STARTING_POSITIONING); Thread.sleep(20)) {
            // Waits up to 30 seconds, advancing the main looper 20 ms at a time, for the status
            // that shows positioning has begun.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        // Beacon 1/1 (key 10001) is in room 1 of the ground floor, 1/2 across it, 1/3 upstairs.
        List<String> seen = new ArrayList<>();
        for (int minor : new int[]{1, 2, 3}) {
            // Each round replaces the store's current reading with the beacon under test at -50
            // plus beacon 9 at -40, which is the stronger signal.
            ExternalArStore.INSTANCE.bleData = new BleData(System.currentTimeMillis(), Arrays.asList(beacon(minor, -50), beacon(9, -40)));
            // Only beacon 3 is upstairs.
            String floor = minor == 3 ? "43922" : "43921";
            // Waits until the last location is on the expected floor. After beacon 1 it also needs
            // at least one geofence event, and after beacon 2 at least two; beacon 3 needs no
            // event.
            for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                    && (locations.isEmpty() || !floor.equals(locations.get(locations.size() - 1).getFloorIdentifier())
                    || (minor == 1 ? geofenceEvents.isEmpty() : minor == 2 && geofenceEvents.size() < 2)); ) {
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            Location last = locations.get(locations.size() - 1);
            // Records the floor and x rounded to whole units; for example, 12.4 is recorded as 12.
            seen.add(last.getFloorIdentifier() + " " + Math.round(last.getCartesianCoordinate().getX()));
        }
        // Stops location and geofence callbacks before the lists are checked.
        manager.removeUpdates(listener);
        manager.removeAllGeofenceListeners();
        // errors.toString() is the failure message, so any listener errors show when the positions
        // differ.
        assertEquals(errors.toString(), Arrays.asList("43921 12", "43921 30", "43922 25"), seen);
        assertEquals(Arrays.asList("enter 301", "exit 301"), geofenceEvents);
        // Expects the model archive to have been downloaded exactly once across the class run so
        // far.
        assertEquals(1, sent("GET /dashboard/models/4512.zip HTTP/1.1\" 200"));
    }
}

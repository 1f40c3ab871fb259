/*
 * Drives CalibrationManagerImpl directly against an OkHttp MockWebServer, with the SDK's data
 * layer wired by hand through DaoProvider's static fields. Each test builds a fresh manager on the
 * shared ExternalArStore singleton and feeds it BLE scans by calling the store's listeners. The
 * tests then check the report, the saved file and the HTTP requests the mock server records.
 * Result turns the SDK's Handler callbacks into a blocking await that keeps the Robolectric main
 * looper running.
 */
package es.zaltaren.sdk.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.AuthSessionManager;
import es.zaltaren.sdk.internal.BleData;
import es.zaltaren.sdk.internal.BuildingScanMessage;
import es.zaltaren.sdk.internal.CacheRepositoryFacade;
import es.zaltaren.sdk.internal.CalibrationManagerImpl;
import es.zaltaren.sdk.internal.CalibrationOptions;
import es.zaltaren.sdk.internal.CalibrationStorage;
import es.zaltaren.sdk.internal.CalibrationUploader;
import es.zaltaren.sdk.internal.DaoProvider;
import es.zaltaren.sdk.internal.DefaultPolicy;
import es.zaltaren.sdk.internal.ExternalArStore;
import es.zaltaren.sdk.internal.HttpApiClient;
import es.zaltaren.sdk.internal.SensorEvent2;
import es.zaltaren.sdk.internal.ServerConfig;
import es.zaltaren.sdk.internal.StorageManager;
import es.zaltaren.sdk.internal.TaskManager;
import es.zaltaren.sdk.internal.TimeWindow;
import es.zaltaren.sdk.internal.UserInfo;
import es.zaltaren.sdk.model.calibration.CalibrationReport;
import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.model.calibration.RemoteCalibration;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.utils.Handler;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.altbeacon.beacon.Beacon;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A calibration walked, saved as a .calib file and uploaded; the server's calibrations fetched. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationManagerTest {
    /**
     * A new mock server for each test instance; setUp starts it and tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Building 1 has dimensions and a centre, and floor 2 belongs to it; the floor's identifier
     * reappears in the upload's floor_id part.
     */
    private final Building building = new Building.Builder().identifier("1")
            .dimensions(new Dimensions(40, 20)).center(new Coordinate(41.65, -0.88)).build();
    private final Floor floor = new Floor.Builder().buildingIdentifier("1").identifier("2").build();
    private CalibrationManagerImpl manager;

    @Before
    public void setUp() throws Exception {
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // DaoProvider is static, so each test rewires its context, dashboard URL and client before
        // building the manager.
        DaoProvider.context = context;
        DaoProvider.setDashboardUrl(server.url("/").toString());
        HttpApiClient http = new HttpApiClient();
        // The session is filled in by hand as an API-key login, and the tests expect the first
        // recorded request to be the calibration call itself.
        http.session.authType = AuthSessionManager.AuthType.APIKEY;
        http.session.userEmail = "guide@calvaza.io";
        http.session.userInfo = new UserInfo("1", "guide@calvaza.io", "org", 0, Long.MAX_VALUE / 2);
        DaoProvider.client = new CacheRepositoryFacade(context, http, null, new ServerConfig(context),
                new TaskManager(), new TaskManager());
        // Built as ZaltarenSdk.init builds it.
        CalibrationStorage storage = new CalibrationStorage(context);
        // The same storage instance backs both the manager and its StorageManager.
        manager = new CalibrationManagerImpl(7L, "ab:cd:ef", new CalibrationOptions(context),
                new TimeWindow<Beacon>(new ArrayList<Long>(), 60000L), new TimeWindow<>(new ArrayList<Long>(), 60000L),
                storage, new CalibrationUploader(DaoProvider.client), new StorageManager(storage),
                ExternalArStore.INSTANCE, DefaultPolicy.INSTANCE);
    }

    @After
    public void tearDown() throws Exception {
        // The store is a singleton, so without clearing, the manager of an earlier test would stay
        // subscribed and also receive scans.
        ExternalArStore.INSTANCE.listeners.clear();
        server.shutdown();
    }

    @Test
    public void walkedCalibrationIsSavedAndUploaded() throws Exception {
        // The walk starts at the building's centre, then steps north, then west, with one scan
        // before each step.
        manager.start(new CalibrationRequest.Builder(building, floor).build(), new Coordinate(41.65, -0.88), new Listener());
        scanBeacon();
        assertTrue(manager.add(new Coordinate(41.65003, -0.88)));
        scanBeacon();
        assertTrue(manager.add(new Coordinate(41.65003, -0.88004)));
        CalibrationReport report = manager.stop();
        assertTrue(report.isValid());
        assertEquals(3, report.getSegments());
        assertEquals(2, report.getBleScans());
        // Undo drops one segment; the test expects a second undo to leave the count at two, and
        // redo to restore three.
        assertEquals(2, manager.undoPoint().getSegments());
        assertEquals(2, manager.undoPoint().getSegments());
        assertEquals(3, manager.redoPoint().getSegments());

        LocalCalibration saved = manager.save();
        // The file is read back as one length-delimited protobuf message whose first and last
        // events must both be GT events.
        BuildingScanMessage message = BuildingScanMessage.parseDelimitedFrom(new FileInputStream(saved.getFile()));
        assertEquals(SensorEvent2.EventInfoCase.GT, message.getEvent(0).getEventInfoCase());
        assertEquals(SensorEvent2.EventInfoCase.GT, message.getEvent(message.getEventsCount() - 1).getEventInfoCase());
        List<LocalCalibration> calibrations = manager.getSavedCalibrations();
        assertEquals(1, calibrations.size());

        // Any successful body satisfies the upload, and the list handed back must equal the list
        // that was sent.
        server.enqueue(new MockResponse().setBody("{}"));
        Result<List<LocalCalibration>> uploaded = new Result<>();
        manager.upload(calibrations, uploaded);
        assertEquals(calibrations, uploaded.await());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /api/v1/calibrations HTTP/1.1", request.getRequestLine());
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("filename=\"" + saved.getFile().getName() + "\""));
        // In the multipart body, the floor_id part has Content-Length 1 for its one-character
        // value 2, which is the floor's identifier.
        assertTrue(body.contains("name=\"floor_id\"\r\nContent-Length: 1\r\n\r\n2"));
    }

    @Test
    public void calibrationWithoutScansIsNotSaved() throws Exception {
        manager.start(new CalibrationRequest.Builder(building, floor).build(), new Coordinate(41.65, -0.88), new Listener());
        manager.add(new Coordinate(41.65003, -0.88));
        // With no scans the walk is invalid with cause EMPTY_SCAN, and save then refuses with
        // IllegalStateException.
        assertEquals(CalibrationManager.Code.EMPTY_SCAN, manager.stop().getInvalidCause());
        try {
            manager.save();
            fail("saved without scans");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void rejectedUploadReportsFailure() throws Exception {
        java.io.File file = new java.io.File(new CalibrationStorage(RuntimeEnvironment.getApplication()).directory,
                "calib_1_2_ABCDEF_7.calib");
        // createNewFile returns false if the file is left over from an earlier run, hence the
        // exists check.
        assertTrue(file.createNewFile() || file.exists());
        // A 422 response makes the upload fail; await returns once onFailure has set the error.
        server.enqueue(new MockResponse().setResponseCode(422));
        Result<List<LocalCalibration>> uploaded = new Result<>();
        manager.upload(Collections.singletonList(new LocalCalibration(file)), uploaded);
        uploaded.await();
        assertNotNull(uploaded.error);
    }

    @Test
    public void calibrationsOfBuildingAreFetched() throws Exception {
        // The second entry carries only an id and a state; both entries must still be returned.
        server.enqueue(new MockResponse().setBody("[{\"calibrationId\":\"31\",\"name\":\"hall\",\"floorId\":\"2\","
                + "\"buildingId\":\"1\",\"state\":\"USED\"},{\"calibrationId\":\"32\",\"state\":\"FAILED\"}]"));
        Result<List<RemoteCalibration>> fetched = new Result<>();
        manager.fetchCalibrations(building, fetched);
        List<RemoteCalibration> calibrations = fetched.await();
        // Only the method of the fetch is checked, not its path.
        assertEquals("GET", server.takeRequest().getMethod());
        assertEquals(2, calibrations.size());
        assertEquals("hall", calibrations.get(0).getName());
        assertTrue(calibrations.get(0).isUsed());
        assertEquals(RemoteCalibration.State.FAILED, calibrations.get(1).getState());
    }

    /** A BLE scan with one beacon, handed to the store's listeners as the scanner does. */
    private static void scanBeacon() {
        Beacon beacon = new Beacon.Builder().setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").setId2("1").setId3("2")
                .setRssi(-70).build();
        BleData scan = new BleData(System.currentTimeMillis(), Collections.singletonList(beacon));
        for (ExternalArStore.ArUpdateListener listener : ExternalArStore.INSTANCE.listeners) {
            listener.onBleData(scan);
        }
    }

    /**
     * Ignores every calibration callback; the tests check results through the manager's return
     * values.
     */
    private static class Listener implements CalibrationListener {
        @Override public void onError(CalibrationManager.Code code) { }
        @Override public void onSpeedUpdate(float metersPerSecond) { }
        @Override public void onPedometerSpeedUpdate(float metersPerSecond) { }
        @Override public void onDistanceCalibratedUpdate(float meters) { }
        @Override public void onBleScanned(int beacons) { }
        @Override public void onWifiScanned(int accessPoints) { }
    }

    /** Waits, running the main looper, until the SDK calls back. */
    private static class Result<T> implements Handler<T> {
        /**
         * The flag is volatile because the callback may run on another thread while await polls
         * it.
         */
        volatile boolean done;
        T value;
        Error error;

        @Override public void onSuccess(T result) { value = result; done = true; }
        @Override public void onFailure(Error failure) { error = failure; done = true; }

        /**
         * Idles the main looper and sleeps 10 ms per round, for up to 500 rounds (about 5 seconds
         * plus idling time); it returns the value, which is null after a failure.
         */
        T await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Fails the test if neither callback arrived in time.
            assertTrue("no callback", done);
            return value;
        }
    }
}

/*
 * Runs stored readings end to end through a PositioningEngine and checks the location it
 * broadcasts. Before each test, a building model "m1" is written into a temporary cache directory.
 * It has a floor list and, for each floor, lines of emitter key followed by x and y. The engine is
 * given building 42, a CoordinateConverter and a ReadingsSender registered as its PHONE server.
 * That sender reads the model through the same FileLocator. A LocationReceiver on ACTION_POSE
 * keeps the last location, and each test puts readings into ExternalArStore, starts the engine for
 * building 42 and polls the main looper for that location. After each test the engine is stopped
 * and the shared store is reset.
 */
package es.zaltaren.sdk.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.internal.BleData;
import es.zaltaren.sdk.internal.BuildingInfo2;
import es.zaltaren.sdk.internal.CalibrationModel;
import es.zaltaren.sdk.internal.ExternalArStore;
import es.zaltaren.sdk.internal.FileLocator;
import es.zaltaren.sdk.internal.LocationMessageBuilder;
import es.zaltaren.sdk.internal.LocationReceiver;
import es.zaltaren.sdk.internal.PositioningConfig;
import es.zaltaren.sdk.internal.PositioningEngine;
import es.zaltaren.sdk.internal.PositioningMode;
import es.zaltaren.sdk.internal.ReadingsSender;
import es.zaltaren.sdk.internal.RouteTracker2;
import es.zaltaren.sdk.internal.ServerConfig;
import es.zaltaren.sdk.internal.WifiScanResults;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.v1.provider.common.ServerBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.altbeacon.beacon.Beacon;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Readings in the SDK's store go through the phone's server to the native positioning core
 * (its stand-in) and come back as a location broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingsPositioningTest {
    private static final String UUID = "ebefd083-70a2-47c8-9837-e7b5634df524";

    /**
     * The folder is removed after each test, and cacheDir points into it, so model files never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PositioningEngine engine;
    private Location received;

    @Before
    public void startSession() throws Exception {
        ServerConfig storage = new ServerConfig(RuntimeEnvironment.getApplication());
        storage.cacheDir = folder.getRoot();
        // Marks the config as initialized directly rather than through any setup call.
        storage.initialized = true;
        FileLocator locator = new FileLocator(storage);
        // The locator resolves the model directory under cacheDir; ReadingsSender gets the same
        // locator, so it reads exactly these files.
        File model = locator.getBuildingModelDir("m1");
        // One floor per line as id:name; floor ids 7 and 8 match the per-floor file names below.
        write(new File(model, "floorInfo.txt"), "7:Ground\n8:First\n");
        // Beacons 1/2 and 1/3 (keys 10002, 10003) and one access point on floor 7, one beacon on 8.
        write(new File(model, "7"), "10002,10,20\n10003,30,40\naa:bb:cc:dd:ee:01,50,5\n");
        // Floor 8 holds one beacon key at (70, 35).
        write(new File(model, "8"), "10004,70,35\n");

        CalibrationModel.Builder modelInfo = new CalibrationModel.Builder();
        modelInfo.modelId = "m1";
        PositioningConfig config = new PositioningConfig("m1", null, "Museum",
                new CalibrationModel(modelInfo), PositioningMode.DEFAULT);
        BuildingInfo2 building = new BuildingInfo2.BuildingBuilder().withIdentifier("42")
                .withDimensions(new Dimensions(80, 40)).withCenter(new Coordinate(47.3, 5.04))
                .withRotation(Angle.fromRadians(0)).build();

        LocationMessageBuilder messageBuilder = new LocationMessageBuilder(1);
        engine = new PositioningEngine(messageBuilder, null, null, new RouteTracker2(), false);
        // Engine and message builder get the same building and converter, so the location's
        // building data and its converted coordinate come from one source.
        engine.building = messageBuilder.building = building;
        engine.coordinateConverter = messageBuilder.coordinateConverter =
                new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation());
        engine.broadcastManager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // The readings sender is the engine's only server, stored under the PHONE descriptor.
        engine.servers.put(ServerBase.ServerDescriptor.PHONE, new ReadingsSender(config, messageBuilder, locator, engine));
        // LocalBroadcastManager delivers on the main looper, so received is set only when
        // awaitLocation idles that looper.
        engine.broadcastManager.registerReceiver(new LocationReceiver(new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                received = location;
            }

            @Override
            public void onStatusChanged(LocationStatus status) {
            }

            @Override
            public void onError(es.zaltaren.sdk.error.Error error) {
            }
        }), new IntentFilter(PositioningEngine.ACTION_POSE));
    }

    @After
    public void stopSession() {
        engine.stop(false);
        // The store is a single shared INSTANCE; without the reset, one test's readings would
        // still be there in the next.
        ExternalArStore.INSTANCE.reset();
    }

    private static void write(File file, String text) throws Exception {
        // Creates the model directory (and any parent) before the first file is written into it.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static Beacon beacon(int minor, int rssi) {
        // Id2 is fixed at "1" and id3 is the minor. The minor is also appended to the Bluetooth
        // address, so a single-digit minor keeps the address well formed.
        return new Beacon.Builder().setId1(UUID).setId2("1").setId3(String.valueOf(minor)).setRssi(rssi)
                .setBluetoothAddress("00:11:22:33:44:0" + minor).setDataFields(Arrays.asList(90L)).build();
    }

    private Location awaitLocation(long millis) throws InterruptedException {
        // Sleeps 50 ms and then idles the main looper on each pass, until a location arrives or
        // the time runs out. For 8000 ms that is about 160 passes, and the method returns null on
        // timeout.
        long end = System.currentTimeMillis() + millis;
        while (received == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return received;
    }

    @Test
    public void beaconReadingsGiveALocationAtTheStrongestBeacon() throws Exception {
        // Readings are stamped with the current time.
        ExternalArStore.INSTANCE.bleData = new BleData(System.currentTimeMillis(),
                Arrays.asList(beacon(2, -50), beacon(3, -90), beacon(9, -40)));
        engine.start(new LocationRequest.Builder().buildingIdentifier("42").build(), false);

        Location location = awaitLocation(8000);
        assertNotNull(location);
        assertEquals("42", location.getBuildingIdentifier());
        // Both known beacons, 10002 and 10003, are listed in floor 7's file.
        assertEquals("7", location.getFloorIdentifier());
        // The unknown beacon 9 counts for nothing; beacon 2 outweighs beacon 3 a hundredfold.
        assertEquals(10.2, location.getCartesianCoordinate().getX(), 0.1);
        // Weights of 100 to 1 give x = (100·10 + 30)/101 ≈ 10.2 and y = (100·20 + 40)/101 ≈ 20.2.
        assertEquals(20.2, location.getCartesianCoordinate().getY(), 0.1);
        // Its coordinate is the building's, converted from its axes.
        assertEquals(building().toCoordinate(location.getCartesianCoordinate()).getLatitude(),
                location.getCoordinate().getLatitude(), 1e-9);
    }

    /**
     * The engine's converter, which is the same object the message builder was given.
     */
    private CoordinateConverter building() {
        return engine.coordinateConverter;
    }

    @Test
    public void wifiReadingsGiveALocationAtTheAccessPoint() throws Exception {
        // The scan result is built directly and its public fields set, since no real Wi-Fi scan
        // runs.
        ScanResult ap = new ScanResult();
        ap.BSSID = "aa:bb:cc:dd:ee:01";
        ap.SSID = "museum";
        ap.level = -60;
        ap.frequency = 2412;
        ExternalArStore.INSTANCE.wifiScanResults = new WifiScanResults(System.currentTimeMillis(), Collections.singletonList(ap));
        engine.start(new LocationRequest.Builder().buildingIdentifier("42").build(), false);

        Location location = awaitLocation(8000);
        assertNotNull(location);
        assertEquals("7", location.getFloorIdentifier());
        // The single access point sits at (50, 5) in floor 7's file, so the location is exactly
        // its position.
        assertEquals(50, location.getCartesianCoordinate().getX(), 0.01);
        assertEquals(5, location.getCartesianCoordinate().getY(), 0.01);
    }

    @Test
    public void readingsOfUnknownEmittersGiveNoLocation() throws Exception {
        // Minor 9 is not among the model's keys.
        ExternalArStore.INSTANCE.bleData = new BleData(System.currentTimeMillis(),
                Collections.singletonList(beacon(9, -40)));
        engine.start(new LocationRequest.Builder().buildingIdentifier("42").build(), false);

        // A shorter wait, because no location is expected; null means nothing was broadcast within
        // 2.5 s.
        assertNull(awaitLocation(2500));
    }
}

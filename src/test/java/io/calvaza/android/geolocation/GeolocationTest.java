/*
 * Drives the GPS and beacon services end to end against Robolectric's location manager and the
 * AltBeacon manager, checking how fixes and ranged beacons change marker state. setUp opens the
 * geolocation tables and wraps a persisting marker repository in a broadcasting one, so each state
 * change is both stored and sent as an intent; broadcasts() later reads those intents back in
 * order. The GPS tests start a service watching one area and feed it fixes. The beacon test
 * targets two beacons and pushes one ranging result through every registered notifier.
 */
package io.calvaza.android.geolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import io.calvaza.android.database.Database;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.SqlDatabaseExecutor;
import io.calvaza.android.geolocation.beacon.BeaconService;
import io.calvaza.android.geolocation.beacon.converter.CursorToBeaconConverter;
import io.calvaza.android.geolocation.beacon.listener.BeaconManagingBeaconServiceListener;
import io.calvaza.android.geolocation.beacon.manager.AltBeaconManagerFactory;
import io.calvaza.android.geolocation.beacon.model.Beacon;
import io.calvaza.android.geolocation.beacon.model.DefaultBeaconOperator;
import io.calvaza.android.geolocation.beacon.repository.PersistingBeaconRepository;
import io.calvaza.android.geolocation.database.GeolocationTables;
import io.calvaza.android.geolocation.gps.GpsService;
import io.calvaza.android.geolocation.gps.converter.CursorToAreaConverter;
import io.calvaza.android.geolocation.gps.listener.AreaManagingGpsServiceListener;
import io.calvaza.android.geolocation.gps.location.Area;
import io.calvaza.android.geolocation.gps.location.DefaultLocationComparator;
import io.calvaza.android.geolocation.gps.repository.PersistingAreaRepository;
import io.calvaza.android.geolocation.marker.MarkerIntentFactory;
import io.calvaza.android.geolocation.marker.repository.BroadcastingMarkerRepository;
import io.calvaza.android.geolocation.marker.repository.MarkerRepository;
import io.calvaza.android.geolocation.marker.repository.PersistingMarkerRepository;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class GeolocationTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    /**
     * Shared by every repository in a test, so all their reads and writes are queued on one thread
     * against the same writable database.
     */
    private DatabaseExecutor executor;
    private MarkerRepository markers;

    @Before
    public void setUp() {
        Database.initialize(context, GeolocationTables.geolocationTableListener(), "geolocation.db", 1);
        executor = new SqlDatabaseExecutor(Executors.newSingleThreadExecutor(), Database.writableDatabase());
        // Markers are read back by their identifier column, and the broadcasting wrapper sends an
        // intent built by MarkerIntentFactory for each change.
        markers = new BroadcastingMarkerRepository(context,
                new PersistingMarkerRepository(executor, cursor -> cursor.getString(cursor.getColumnIndex("identifier"))),
                new MarkerIntentFactory());
    }

    private GpsService startedGpsService() {
        PersistingAreaRepository areas = new PersistingAreaRepository(executor, new CursorToAreaConverter());
        // One targeted area named gate. The fixes below fall either about 13 m or about 1.9 km
        // from its centre, against a radius of 50.
        areas.setTargetedAreas(Collections.singletonList(
                Area.Builder.area("gate").withLatitude(47.3200).withLongitude(5.0400).withRadius(50).build()));
        GpsService service = new GpsService(new AreaManagingGpsServiceListener(areas, new DefaultLocationComparator(60000), markers),
                new DefaultLocationComparator(60000), locationManager) {
        };
        // Granted ahead of create and startCommand, so the service starts with fine location
        // already allowed.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController.of(service, null).create().startCommand(0, 1);
        return service;
    }

    private void fix(String provider, double latitude, double longitude, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // Updates come at most every 3 s while the service runs in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Time and elapsed realtime are stamped only after idling, so each fix carries the clock
        // as advanced by the 4 s wait rather than the earlier value.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        // Runs the main looper's pending work so the listener has handled the fix before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each broadcast becomes its action with the marker package prefix stripped, followed by the
     * marker id extra, e.g. MARK_AS_NEARBY gate, in the order the intents were sent.
     */
    private List<String> broadcasts() {
        List<String> broadcasts = new ArrayList<>();
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            broadcasts.add(intent.getAction().replace("io.calvaza.android.geolocation.marker.", "") + " "
                    + intent.getStringExtra(MarkerIntentFactory.EXTRA_MARKER_ID));
        }
        return broadcasts;
    }

    @Test
    public void aFixInsideThenOutsideAnAreaMarksItsMarkerNearbyThenUndetected() {
        startedGpsService();

        fix(LocationManager.GPS_PROVIDER, 47.3201, 5.0401, 10);
        assertTrue(markers.isNearby("gate"));
        // This fix is roughly 1.1 km north and 1.5 km east of the centre, far outside the area, so
        // gate must drop out of nearby.
        fix(LocationManager.GPS_PROVIDER, 47.3300, 5.0600, 10);
        assertFalse(markers.isNearby("gate"));

        assertEquals(Arrays.asList("MARK_AS_NEARBY gate", "MARK_AS_UNDETECTED gate"), broadcasts());
    }

    @Test
    public void aNetworkFixDoesNotReplaceAFreshGpsFix() {
        startedGpsService();

        fix(LocationManager.GPS_PROVIDER, 47.3201, 5.0401, 10);
        // Far away but from the network, while the GPS fix is still valid: ignored.
        fix(LocationManager.NETWORK_PROVIDER, 47.3300, 5.0600, 10);

        // Only one broadcast: the network fix left both the marker state and the intent log
        // untouched.
        assertTrue(markers.isNearby("gate"));
        assertEquals(Collections.singletonList("MARK_AS_NEARBY gate"), broadcasts());
    }

    @Test
    public void aRangedBeaconMarksItsMarkerNearbyAndAnUnseenOneUndetected() {
        PersistingBeaconRepository beacons = new PersistingBeaconRepository(executor, new CursorToBeaconConverter(),
                cursor -> cursor.getString(0));
        beacons.setTargetedBeacons(Arrays.asList(
                Beacon.Builder.beacon("hall").withBeaconId("1:23").withRadius(3).build(),
                Beacon.Builder.beacon("gate").withBeaconId("1:99").withRadius(3).build()));
        // gate starts nearby so the test can see a beacon that is targeted but not ranged being
        // marked undetected.
        markers.markAsNearby("gate");
        BeaconManager.setManifestCheckingDisabled(true);
        // Constructed only for its side effect: the notifiers it registers on the AltBeacon
        // manager are what the loop below reaches.
        new BeaconService(new BeaconManagingBeaconServiceListener(beacons, new DefaultBeaconOperator(org.altbeacon.beacon.Beacon::getDistance), markers),
                AltBeaconManagerFactory.create(context)) {
        };
        // About 1.1 m away from its transmitter.
        org.altbeacon.beacon.Beacon.setDistanceCalculator((txPower, rssi) -> Math.pow(10, (txPower - rssi) / 20.0));
        // With txPower -59 and rssi -60 the calculator gives 10^((-59+60)/20) = 10^0.05 ≈ 1.12,
        // within hall's radius of 3. The second and third ids, 1 and 23, are those in hall's
        // beacon id 1:23.
        org.altbeacon.beacon.Beacon ranged = new org.altbeacon.beacon.Beacon.Builder()
                .setId1("b9407f30-f5f8-466e-aff9-25556b57fe6d").setId2("1").setId3("23").setRssi(-60).setTxPower(-59).build();

        // Every notifier gets the same single-beacon list for the all-beacons region, as one
        // ranging scan would deliver it.
        for (RangeNotifier notifier : BeaconManager.getInstanceForApplication(context).getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(Collections.singletonList(ranged), BeaconService.ALL_BEACONS_REGION);
        }

        assertTrue(markers.isNearby("hall"));
        // gate's beacon id 1:99 was absent from the scan, so the nearby state set earlier is
        // cleared.
        assertFalse(markers.isNearby("gate"));
    }
}

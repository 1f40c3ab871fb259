/*
 * Starts DefaultZaltarenGpsService under Robolectric inside CalvazaApplication and feeds one
 * location straight into the SDK's geofence manager. It then checks that a location-change
 * broadcast went out and that the last-known-location repository kept the floor level and the
 * latitude.
 */
package io.calvaza.app.system.zaltaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.internal.LocationManagerImpl;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;

import io.calvaza.app.CalvazaApplication;
import io.calvaza.app.injectors.MapManagerInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's positioning service, started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
public class ZaltarenGpsServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aLocationOfTheSdkIsBroadcastWithTheLevelOfItsFloor() {
        // The permissions are granted on the shadow application before the service is created, so
        // they are in place for its whole start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.FOREGROUND_SERVICE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(DefaultZaltarenGpsService.class).create().startCommand(0, 1);

        Point point = new Point("b1", "43922", new Coordinate(47.32, 5.04), new CartesianCoordinate(3, 4));
        ((LocationManagerImpl) ZaltarenSdk.locationManager).geofenceManager.onLocationChanged(
                new Location.Builder(System.currentTimeMillis(), "ZALTAREN_PROVIDER", point, 2f).build());

        boolean broadcast = false;
        // Any broadcast carrying the listener's action sets the flag, whatever the order or number
        // of the other broadcasts.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            broadcast |= BroadcastingLocationChangeListener.ACTION_ON_LOCATION_CHANGE.equals(intent.getAction());
        }
        assertTrue(broadcast);
        assertEquals(Integer.valueOf(1), MapManagerInjector.lastKnownLocationRepository().getLastKnownFloor());
        assertEquals(47.32, MapManagerInjector.lastKnownLocationRepository().getLastKnownLatitude(), 1e-9);
    }
}

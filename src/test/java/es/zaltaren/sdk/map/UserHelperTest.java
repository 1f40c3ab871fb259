/*
 * Checks that the user helper, once auto-managed, starts its dialog activity for location problems
 * that the location manager reports. setUp starts the SDK and turns auto-management off. Each test
 * then reports a problem and turns auto-management on, in either order: an error, a status, or a
 * real BLE location request made while Bluetooth is off. It then reads the dialog title from the
 * activity the helper started. Robolectric records started intents without launching them, so
 * shownDialogTitle builds the activity from the recorded intent itself.
 */
package es.zaltaren.sdk.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import es.zaltaren.sdk.R;
import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.DaoProvider;
import es.zaltaren.sdk.internal.SdkUtils;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.userhelper.internal.UserHelperActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ZaltarenSdk.init(application);
        // The SDK is set up once for the whole class; each test has an application of its own.
        DaoProvider.context = application;
        // Starting with auto-management off means nothing is shown during setUp; each test
        // switches it on at the point it needs.
        ZaltarenSdk.userHelperManager().autoManage(false);
    }

    /** Starts the activity that the helper asked for and returns the title of its dialog. */
    private String shownDialogTitle() {
        // getNextStartedActivity removes the intent it returns and gives null when none was
        // started, which would fail on getComponent.
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(UserHelperActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its layout is inflated
        // before the title is read.
        UserHelperActivity activity = Robolectric.buildActivity(UserHelperActivity.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.dialogTitle)).getText().toString();
    }

    private void grantPermissions() {
        // With all location and Bluetooth permissions granted, only the sensor state is left to
        // report, so the helper picks a sensor dialog rather than the permission rationale.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    @Test
    public void autoManageAsksForTheMissingLocationPermission() {
        ZaltarenSdk.userHelperManager().autoManage(true);
        // The error is pushed straight into the location manager, with no location request, and
        // the helper reacts to it with the rationale dialog.
        DaoProvider.locationManager.notifyError(SdkUtils.createError(8001, "ACCESS_FINE_LOCATION is required"));
        assertEquals(application.getString(R.string.zaltaren_rationale_dialog_title), shownDialogTitle());
    }

    @Test
    public void theUserHelperOpensItsDialogWhenBluetoothIsOff() {
        grantPermissions();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ZaltarenSdk.userHelperManager().autoManage(true);
        ZaltarenSdk.configuration().setUseRemoteConfig(false);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(LocationStatus status) {
            }

            @Override
            public void onError(Error error) {
            }
        };
        // BLE is the only source and no foreground service runs, so the disabled Bluetooth adapter
        // is the one problem the request meets.
        ZaltarenSdk.locationManager().requestLocationUpdates(new LocationRequest.Builder().useBle(true)
                .useWifi(false).useGps(false).useForegroundService(false).build(), listener);
        // One second of looper time lets the request start and report the problem; the listener is
        // removed before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ZaltarenSdk.locationManager().removeUpdates(listener);
        assertEquals(application.getString(R.string.zaltaren_bluetooth_sensor_off_dialog_title), shownDialogTitle());
    }

    @Test
    public void aProblemReportedBeforeAutoManageIsShownWhenItStarts() {
        grantPermissions();
        DaoProvider.locationManager.notifyStatus(LocationStatus.LOCATION_DISABLED);
        // While auto-management is off, the reported status starts no activity.
        assertNull(shadowOf(application).getNextStartedActivity());
        ZaltarenSdk.userHelperManager().autoManage(true);
        // Switching auto-management on shows the dialog for the status that was reported earlier.
        assertEquals(application.getString(R.string.zaltaren_location_sensor_off_dialog_title), shownDialogTitle());
    }
}

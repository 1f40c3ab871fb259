/*
 * Checks how CalvazaKiosk reacts when an activity is set up after it is initialized. With lock
 * task mode on, it needs the app to be device owner; with lock task mode off, it can offer an
 * update. Robolectric's device policy shadow supplies the admin and owner state, and the activity
 * manager reports the resulting lock task state. The update test replaces the update source and
 * the downloader with fixed values, so the view text and the install intent are predictable.
 */
package io.calvaza.android.kiosk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import io.calvaza.android.kiosk.activities.DefaultKioskActivity;
import io.calvaza.android.kiosk.beans.AvailableUpdate;
import io.calvaza.android.kiosk.receivers.KioskAdminReceiver;
import io.calvaza.android.kiosk.throwables.IllegalDeviceStateException;
import io.calvaza.android.kiosk.views.UpdateAvailabilityView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.Single;

@RunWith(RobolectricTestRunner.class)
public class KioskTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final ActivityManager activityManager =
            (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
    private final DevicePolicyManager devicePolicyManager =
            (DevicePolicyManager) application.getSystemService(Context.DEVICE_POLICY_SERVICE);

    /**
     * Default setup for the lock task tests: it names the kiosk activity and one extra package
     * that the first test expects among the lock task packages.
     */
    private void initialize() {
        CalvazaKiosk.prepareFor(application)
                .withKioskActivity(DefaultKioskActivity.class)
                .withAuthorizeBundle("com.example.extra")
                .initialize();
    }

    @Test
    public void entersLockTaskModeWhenTheDeviceIsOwner() {
        ComponentName admin = new ComponentName(application, KioskAdminReceiver.class);
        shadowOf(devicePolicyManager).setActiveAdmin(admin);
        // The kiosk's admin receiver is made both active admin and device owner, the state the
        // first test expects to lead to locking.
        shadowOf(devicePolicyManager).setDeviceOwner(admin);
        initialize();

        Robolectric.buildActivity(Activity.class).setup();

        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, activityManager.getLockTaskModeState());
        // The lock task packages are the authorized bundle followed by the app's own package.
        assertArrayEquals(new String[]{"com.example.extra", application.getPackageName()},
                devicePolicyManager.getLockTaskPackages(admin));
    }

    @Test
    public void refusesWhenTheDeviceIsNotOwner() {
        initialize();
        try {
            // Setting up any activity is where the ownership check fires. Without an owner it
            // throws instead of locking, and the state stays NONE.
            Robolectric.buildActivity(Activity.class).setup();
            fail();
        } catch (IllegalDeviceStateException expected) {
        }
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, activityManager.getLockTaskModeState());
    }

    @Test
    public void offersTheAvailableUpdateAndInstallsTheDownloadedApk() {
        final File apk = new File(application.getCacheDir(), "update.apk");
        CalvazaKiosk.prepareFor(application)
                .withLockTaskMode(false)
                .withAvailableUpdateRetriever(Single.just(AvailableUpdate.Builder.availableUpdate()
                        .withVersionName("3.3.0").withVersionCode(330).withPackageUrl("https://updates.example/app.apk").build()))
                .withFileDownloader(new ApkFileDownloader() {
                    @Override
                    public Observable<File> download(String apkFileUrl) {
                        return Observable.just(apk);
                    }
                })
                .initialize();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateAvailabilityView view = new UpdateAvailabilityView(activity);
        Button button = view.findViewById(android.R.id.button1);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The label combines versionName and versionCode from the AvailableUpdate: 3.3.0 and 330.
        assertEquals("Download update 3.3.0 (330)", button.getText().toString());

        // Clicking goes through the stubbed downloader and then starts a view intent for the
        // returned file with the APK mime type.
        button.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }
}

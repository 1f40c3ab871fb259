/*
 * Drives device lock task mode from activity lifecycle events. When an ordinary activity starts on
 * a device where the app is device owner and KioskAdminReceiver is an active admin, it disables
 * the keyguard, registers the allowed packages and starts lock task mode. This happens at once if
 * the app counts as foreground; otherwise the shouldLockTask flag defers it to the next
 * onActivityResumed. onActivityStopped clears that flag, so a pending lock fires only if resume
 * comes before stop. Starting the kiosk activity or a StoppingLockTask activity stops lock task
 * mode instead.
 */
package io.calvaza.android.kiosk.activities;

import android.util.Log;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import io.calvaza.android.kiosk.managers.LockTaskManager;
import io.calvaza.android.kiosk.receivers.KioskAdminReceiver;
import io.calvaza.android.kiosk.throwables.IllegalDeviceStateException;

import java.util.List;

public class StartingLockTaskActivityLifecycleCallBack implements Application.ActivityLifecycleCallbacks {

    private final LockTaskManager lockTaskManager;
    private final String packageName;
    private final Class<? extends Activity> kioskActivity;
    /**
     * Set from !allowsTaskModeFailures; when true, a device where the app is not owner makes
     * onActivityStarted throw IllegalDeviceStateException.
     */
    private final boolean throwsExceptionOnFailure;
    /**
     * Set in onActivityStarted when locking was deferred; read and then cleared by
     * onActivityResumed, or cleared by onActivityStopped.
     */
    private boolean shouldLockTask;
    /**
     * The same list object the builder collected; this class adds its own package name to it.
     */
    private final List<String> authorizePackageName;

    public StartingLockTaskActivityLifecycleCallBack(LockTaskManager lockTaskManager,
                                                     String packageName,
                                                     Class<? extends Activity> kioskActivity,
                                                     boolean throwsExceptionOnFailure,
                                                     List<String>authorizePackageName) {
        this.lockTaskManager = lockTaskManager;
        this.packageName = packageName;
        this.kioskActivity = kioskActivity;
        this.throwsExceptionOnFailure = throwsExceptionOnFailure;
        this.authorizePackageName = authorizePackageName;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Setting this to false cancels any lock still pending from onActivityStarted.
        shouldLockTask = false;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // NO OP
    }

    private boolean isAppInForeground(Activity activity) {
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills in the importance of this process.
        ActivityManager.getMyMemoryState(myProcess);
        if (myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
            return true;
        }
        KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // A keyguard in restricted input mode also counts as foreground, so locking is not
        // deferred while the device is locked.
        if (km != null && km.inKeyguardRestrictedInputMode()) {
            return true;
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityStarted(Activity activity) {
        // Activities of the StoppingLockTask type, and the kiosk activity or a subclass, leave
        // lock task mode.
        if (activity instanceof StoppingLockTask || (kioskActivity != null && kioskActivity.isInstance(activity))) {
            lockTaskManager.stop(activity);
        } else {
            // An intent carrying FLAG_ACTIVITY_CLEAR_TASK has the lock task manager clear before
            // anything else is decided.
            if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                lockTaskManager.clear();
            }
            final ComponentName comp = new ComponentName(activity, KioskAdminReceiver.class);
            final DevicePolicyManager devPolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // Both checks must pass: the receiver must be an active admin and this package the
            // device owner.
            if (devPolicyManager.isAdminActive(comp) && devPolicyManager.isDeviceOwnerApp(packageName)) {
                shouldLockTask = true;

                // The app's own package is added so the list passed to setLockTaskPackages
                // includes it.
                authorizePackageName.add(packageName);
                String[] authorizePackageNameVector = new String[authorizePackageName.size()];
                authorizePackageNameVector = authorizePackageName.toArray(authorizePackageNameVector);
                devPolicyManager.setKeyguardDisabled(comp, true);
                // Starts the lock task now if the app is in the foreground, otherwise when the
                // activity resumes
                if (isAppInForeground(activity)) {
                    devPolicyManager.setLockTaskPackages(comp, authorizePackageNameVector);
                    lockTaskManager.start(activity);
                    shouldLockTask = false;
                }
            } else {
                // Without owner rights the adb hints are logged, and the start goes on without
                // locking unless failures are set to throw.
                Log.i("CalvazaKiosk", "Execute this to put this device as owner: 'adb shell dpm set-device-owner " + packageName + "/" + KioskAdminReceiver.class.getCanonicalName() + "'");
                Log.i("CalvazaKiosk", "To enable/disable system toast on screen pinning: 'adb shell appops set android TOAST_WINDOW deny/allow'");
                if  (throwsExceptionOnFailure) {
                    throw new IllegalDeviceStateException();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResumed(Activity activity) {
        if (shouldLockTask) {
            final ComponentName comp = new ComponentName(activity, KioskAdminReceiver.class);
            final DevicePolicyManager devPolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // Uses the list as it stands, including the package name added in onActivityStarted.
            devPolicyManager.setLockTaskPackages(comp, authorizePackageName.toArray(new String[authorizePackageName.size()]));
            lockTaskManager.start(activity);
            shouldLockTask = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // NO OP
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // NO OP
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // NO OP
    }
}

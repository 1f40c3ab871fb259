/*
 * Registers one power broadcast receiver on each activity as it resumes and unregisters it as it
 * pauses. The receiver forwards each event to the kiosk device listener. Outside a kiosk build
 * every callback does nothing, so nothing is registered.
 */
package io.calvaza.android.kiosk.activities;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import io.calvaza.android.kiosk.CalvazaKiosk;

/**
 * In a kiosk build, tells the kiosk device listener when power is plugged or unplugged while an
 * activity is in the foreground.
 */
public class PowerConnectionChangeActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private final boolean isKioskBuild;
    /**
     * One receiver is shared by all activities. An activity pauses before the next one resumes, so
     * the receiver is registered with only one activity at a time.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                CalvazaKiosk.kioskDeviceListener().onDevicePlugged();
            } else {
                CalvazaKiosk.kioskDeviceListener().onDeviceUnplugged();
            }
        }
    };

    public PowerConnectionChangeActivityLifecycleCallback(boolean isKioskBuild) {
        this.isKioskBuild = isKioskBuild;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isKioskBuild) {
            // Both actions go in one filter, so a single registration covers plugging and
            // unplugging.
            IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            activity.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isKioskBuild) {
            // Pairs with the registration in onActivityResumed on the same activity. Because
            // isKioskBuild is final, both calls always take the same branch.
            activity.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

/*
 * Keeps the shared alert attached to whichever activity is resumed, by overriding only two hooks
 * of a base class with no operations.
 */
package io.calvaza.app.views.toast;

import android.app.Activity;

import io.calvaza.app.activities.callbacks.NoOpActivityLifecycleCallback;

/**
 * Alerts are shown in the screen in the foreground: the current alert moves with it.
 */
public class CalvazaAlertLifecycleCallback extends NoOpActivityLifecycleCallback {

    private final CalvazaAlert calvazaAlert;

    public CalvazaAlertLifecycleCallback(CalvazaAlert calvazaAlert) {
        this.calvazaAlert = calvazaAlert;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        calvazaAlert.setActivity(activity);
        // refresh runs after setActivity, so it already sees the newly resumed screen.
        calvazaAlert.refresh();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clearing on pause means the alert holds no activity reference between one screen pausing
        // and the next resuming.
        calvazaAlert.setActivity(null);
    }
}

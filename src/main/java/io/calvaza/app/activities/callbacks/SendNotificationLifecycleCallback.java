package io.calvaza.app.activities.callbacks;

import android.app.Activity;

import io.calvaza.app.views.toast.CalvazaAlert;

/**
 * Alerts follow the screen in the foreground: a queued alert is shown again in the screen that
 * comes to the front.
 */
public class SendNotificationLifecycleCallback extends NoOpActivityLifecycleCallback {

    @Override
    public void onActivityResumed(Activity activity) {
        CalvazaAlert alert = CalvazaAlert.calvazaAlert();
        if (alert != null) {
            alert.refresh();
        }
    }
}

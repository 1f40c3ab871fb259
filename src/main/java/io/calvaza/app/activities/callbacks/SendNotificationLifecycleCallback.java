/*
 * Handles two separate jobs. On creation, it reads a notification id from the screen's intent and
 * cancels that notification. On resume and pause, it turns the shared notification repository on
 * and off. When one screen replaces another, the old screen's pause comes before the new one's
 * resume, so the repository is deactivated and then reactivated.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.utils.AndroidDataSerializer;

/**
 * A screen opened from a sent notification removes that notification from the status bar. The
 * scenario's notifications are shown in the app only while one of its screens is resumed.
 */
public class SendNotificationLifecycleCallback extends NoOpActivityLifecycleCallback {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A screen without an intent gets -1, which the check below skips. Only ids of zero or
        // more lead to a cancel.
        long notificationId = activity.getIntent() == null ? -1 : AndroidDataSerializer.notificationIdFrom(activity.getIntent());
        if (notificationId >= 0) {
            // Notification ids are ints, so the long is narrowed. An id above Integer.MAX_VALUE
            // would wrap.
            NotificationManagerCompat.from(activity).cancel((int) notificationId);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        JsComponentInjector.notificationRepository().activateNotification();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        JsComponentInjector.notificationRepository().deactivateNotification();
    }
}

package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import io.calvaza.app.utils.AndroidDataSerializer;

/**
 * A screen opened from a sent notification removes that notification from the status bar.
 */
public class SendNotificationLifecycleCallback extends NoOpActivityLifecycleCallback {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        long notificationId = activity.getIntent() == null ? -1 : AndroidDataSerializer.notificationIdFrom(activity.getIntent());
        if (notificationId >= 0) {
            NotificationManagerCompat.from(activity).cancel((int) notificationId);
        }
    }
}

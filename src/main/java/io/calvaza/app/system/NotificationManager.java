/*
 * Registers two low-importance, silent notification channels with the system: one for audio and
 * one for the app's other notifications. The platform NotificationManager is fully qualified
 * because this class shares its simple name.
 */
package io.calvaza.app.system;

import android.app.Application;
import android.app.NotificationChannel;

import io.calvaza.app.constants.NotificationIds;

import java.util.Objects;

public class NotificationManager {

    public static synchronized void initialise(Application application) {
        // The audio player's channel is registered first, then the channel of the other
        // notifications (positioning, updates).
        NotificationChannel channelAudio = new NotificationChannel(NotificationIds.CHANNEL_ID_AUDIO,
                "Audio", android.app.NotificationManager.IMPORTANCE_LOW);

        // Clearing the sound makes notifications on this channel silent, on top of the low
        // importance.
        channelAudio.setSound(null, null);

        android.app.NotificationManager notificationManager = application.getSystemService(android.app.NotificationManager.class);

        // Throws a NullPointerException if the system service is missing, before any channel is
        // created.
        Objects.requireNonNull(notificationManager).createNotificationChannel(channelAudio);

        NotificationChannel channelVideo = new NotificationChannel(NotificationIds.CHANNEL_ID,
                "Calvaza", android.app.NotificationManager.IMPORTANCE_LOW);

        channelVideo.setSound(null, null);

        // Creating a channel whose id already exists keeps the user's settings for it, so calling
        // initialise again is harmless.
        notificationManager.createNotificationChannel(channelVideo);
    }
}

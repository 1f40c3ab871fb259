package io.calvaza.app.system;

import android.app.Application;
import android.app.NotificationChannel;

import io.sentry.android.core.A_2;

import java.util.Objects;

public class NotificationManager {

    public static synchronized void initialise(Application application) {
        // The audio channel is built and set up first, then registered. The video channel follows
        // the same steps.
        A_2.m();

        NotificationChannel channelAudio = A_2.d();

        A_2.B(channelAudio);

        android.app.NotificationManager notificationManager = application.getSystemService(android.app.NotificationManager.class);

        // A null system service throws here, before any channel is created.
        Objects.requireNonNull(notificationManager).createNotificationChannel(channelAudio);

        A_2.m();

        NotificationChannel channelVideo = A_2.z();

        A_2.B(channelVideo);

        notificationManager.createNotificationChannel(channelVideo);
    }
}

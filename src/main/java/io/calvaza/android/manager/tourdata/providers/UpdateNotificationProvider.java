package io.calvaza.android.manager.tourdata.providers;

import android.app.Notification;

/**
 * Builds the Android notifications for the start, progress, completion or failure of an update,
 * for a tour set or a single tour, labelled with a title.
 */
public interface UpdateNotificationProvider {

    Notification getOnStartNotification(boolean tourSet, String title);

    /**
     * The progress value is reported against size, the total amount.
     */
    Notification getOnProgressNotification(boolean tourSet, String title, int progress, int size);
    
    Notification getOnCompleteNotification(boolean tourSet, String title);

    Notification getOnErrorNotification(boolean tourSet, String title);

}

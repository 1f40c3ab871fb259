/*
 * Holds the fixed ids the app's notifications are posted under, plus the ids of two notification
 * channels. The three notification ids differ, so posting one does not replace another.
 */
package io.calvaza.app.constants;

public class NotificationIds {
    public static final int AUDIO_NOTIFICATION_ID = 123;
    public static final int UPDATE_NOTIFICATION_ID = 124;
    public static final int LOCALISATION_NOTIFICATION_ID = 125;
    public static final String CHANNEL_ID = "com.calvaza.dijonmba_calvaza_164429301";
    public static final String CHANNEL_ID_AUDIO = "com.calvaza.dijonmba_calvaza_164429302";
}

/*
 * Keeps the foreground notification in a static field, so every reference to the holder shares it;
 * it stays null until something sets it.
 */
package es.zaltaren.sdk.internal;

import android.app.Notification;

/**
 * The notification the positioning service shows while it runs in the foreground; the location
 * request never carries it.
 */
public final class ForegroundNotificationHolder {
    public static final ForegroundNotificationHolder INSTANCE = new ForegroundNotificationHolder();
    public static Notification notification;
}

/*
 * The base of notification history entries. Each subclass gives its time and its kind, and the
 * Type enum holds only POI.
 */
package io.calvaza.app.mvp.bean.notification;

/**
 * An entry of the notification history.
 */
public abstract class NotificationItem {

    /**
     * The kinds of notification; the list shows one view type per kind.
     */
    public enum Type {
        POI
    }

    public abstract long getTimestamp();

    public abstract Type getType();
}

/*
 * Declares storage for notifications: adding one and fetching one by id, listing all, reading and
 * setting an activation flag, and clearing either tour items or everything.
 */
package io.calvaza.android.rulesengine.engine.repository;

import io.calvaza.android.rulesengine.engine.model.JsNotification;

import java.util.List;

/**
 * Stores notifications which are to be displayed.
 */
public interface NotificationRepository {
    public JsNotification addNotification(JsNotification errorMessage);

    public JsNotification getNotification(long id);

    public boolean notificationActivate();

    public void activateNotification();

    public void deactivateNotification();

    public List<JsNotification> getAllNotifications();

    public void clearTourItems();

    public void clearAll();
}

/*
 * View that receives notification items one at a time through addNotification.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.notification.NotificationItem;

public interface NotificationView {

    void addNotification(NotificationItem item);
}

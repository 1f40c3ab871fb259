/*
 * Contract for showing a notification popup for a tour, with NO_OP as an implementation that
 * ignores every call.
 */
package io.calvaza.app.views.notification.toaster;

import io.calvaza.android.rulesengine.engine.model.NotificationParams;

public interface Toaster {

  void show(String tourId, NotificationParams notificationParams);

  Toaster NO_OP = new Toaster() {
    @Override
    public void show(String tourId, NotificationParams notificationParams) {
    }
  };

}

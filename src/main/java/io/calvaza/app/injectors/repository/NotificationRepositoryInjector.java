/*
 * Builds a new notification item repository on each call. It combines the JS component's
 * notification repository, the legacy tour repository and the shared transformer provider.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.mvp.repository.NotificationItemRepository;
import io.calvaza.app.repository.notification.JsNotificationItemRepository;

public class NotificationRepositoryInjector {

    public static NotificationItemRepository notificationItemRepository() {
        return new JsNotificationItemRepository(JsComponentInjector.notificationRepository(),
                TourRepositoryInjector.legacyTourRepository(),
                RxInjectors.transformerProvider());
    }
}

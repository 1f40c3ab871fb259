/*
 * Empties the notification repository's tour items whenever a LOAD_TOUR action arrives, ignoring
 * the action content and every other action.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.repository.NotificationRepository;

import java.util.Map;

public class ClearingNotificationsActionHandler extends NoOpCalvazaActionHandler {
    private final NotificationRepository notificationRepository;

    public ClearingNotificationsActionHandler(final NotificationRepository notificationRepository) {
        this.notificationRepository = notificationRepository;
    }

    @Override
    public void onActionCalled(ActionName actionName, Map<String, String> content) {
        // Any LOAD_TOUR action triggers the clear, even one without a tour id in its content.
        if (actionName == ActionName.LOAD_TOUR) {
            notificationRepository.clearTourItems();
        }
    }
}

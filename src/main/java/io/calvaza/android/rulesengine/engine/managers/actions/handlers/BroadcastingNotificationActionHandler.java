/*
 * Handles LAUNCH_NOTIFICATION actions. It converts the action content into a JsNotification, asks
 * a predicate whether it should be shown, stores it in the notification repository, and broadcasts
 * an intent chosen by the notification's type. The object the repository returns is the one used
 * afterwards, so its type, tour id, id, context and params are what reach the intent. Every other
 * action and every invalid action falls through to the inherited no-op behaviour.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.constants.NotificationType;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.repository.NotificationRepository;

import java.util.Map;

public class BroadcastingNotificationActionHandler extends NoOpCalvazaActionHandler {
    private final BroadcastManager broadcastManager;
    private final IntentDecorator intentDecorator;
    private final NotificationRepository notificationRepository;
    private final Converter<Map<String, String>, JsNotification> mapToJsNotificationConverter;
    private final Converter<NotificationType, Intent> notificationTypeToIntentConverter;
    private final Predicate<JsNotification> displayNotificationPredicate;

    public BroadcastingNotificationActionHandler(final BroadcastManager broadcastManager,
                                                 final IntentDecorator intentDecorator,
                                                 final NotificationRepository notificationRepository,
                                                 final Converter<Map<String, String>, JsNotification> mapToJsNotificationConverter,
                                                 final Converter<NotificationType, Intent> notificationTypeToIntentConverter,
                                                 final Predicate<JsNotification> displayNotificationPredicate) {
        super();
        this.broadcastManager = broadcastManager;
        this.intentDecorator = intentDecorator;
        this.notificationRepository = notificationRepository;
        this.mapToJsNotificationConverter = mapToJsNotificationConverter;
        this.notificationTypeToIntentConverter = notificationTypeToIntentConverter;
        this.displayNotificationPredicate = displayNotificationPredicate;
    }

    @Override
    public void onActionCalled(ActionName actionName, Map<String, String> content) {
        if (actionName == ActionName.LAUNCH_NOTIFICATION) {
            // A null result, for example from content that cannot be turned into a notification,
            // ends handling without storing or broadcasting anything.
            JsNotification jsNotification = mapToJsNotificationConverter.convert(content);

            if (jsNotification != null) {
                // The notification is stored only when the predicate accepts it, so rejected
                // notifications leave the repository unchanged.
                if (displayNotificationPredicate.apply(jsNotification)) {
                    JsNotification notification =
                        notificationRepository.addNotification(jsNotification);

                    // The intent is built from the stored notification's type; when the type has
                    // no intent, the notification stays stored but nothing is broadcast.
                    Intent intent = notificationTypeToIntentConverter.convert(notification.getType());

                    if (intent != null) {
                        // All four decorations are applied to the same intent before it is sent,
                        // so the receiver gets the tour id, notification id, context and params
                        // together.
                        intentDecorator.decorWithTourId(intent, notification.getTourId());
                        intentDecorator.decorWithNotificationId(intent, notification.getId());
                        intentDecorator.decorWithNotificationContext(intent, notification.getContext());
                        intentDecorator.decorWithNotificationParams(intent, notification.getParams());
                        broadcastManager.send(intent);
                    }
                }
            }
        }
    }
}

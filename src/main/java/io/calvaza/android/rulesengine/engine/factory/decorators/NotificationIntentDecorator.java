/*
 * Stores the notification context, params and id as intent extras under their EXTRA_NOTIFICATION_
 * keys. All other decorator methods keep their inherited no-op bodies.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

public class NotificationIntentDecorator extends NoOpIntentDecorator {

	@Override
	public void decorWithNotificationContext(Intent intent, NotificationContext context) {
		// Values are put as given, with no null check, so a null context or null params still
		// writes the key.
		intent.putExtra(IntentDecorator.EXTRA_NOTIFICATION_CONTEXT, context);
	}

	@Override
	public void decorWithNotificationParams(Intent intent, NotificationParams params) {
		intent.putExtra(IntentDecorator.EXTRA_NOTIFICATION_PARAMS, params);
	}

	@Override
	public void decorWithNotificationId(Intent intent, long notificationId) {
		intent.putExtra(IntentDecorator.EXTRA_NOTIFICATION_ID, notificationId);
	}

}

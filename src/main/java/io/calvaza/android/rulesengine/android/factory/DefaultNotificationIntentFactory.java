/*
 * Builds the intents for showing default and alert notifications. Each is a bare intent carrying
 * only its action string, with no extras or target component.
 */
package io.calvaza.android.rulesengine.android.factory;

import android.content.Intent;

import io.calvaza.android.rulesengine.engine.factory.NotificationIntentFactory;

public class DefaultNotificationIntentFactory implements NotificationIntentFactory {

	@Override
	public Intent showDefaultNotificationIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICATION_DEFAULT");
	}

	@Override
	public Intent showAlerNotificationIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICAITON_ALERT");
	}
}

/*
 * Declares factory methods for the intents that show a notification, with the action strings for
 * the default and alert kinds.
 */
package io.calvaza.android.rulesengine.engine.factory;

import android.content.Intent;

public interface NotificationIntentFactory {

	String ACTION_SHOW_DEFAULT_NOTIFICATION = "io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICATION_DEFAULT";
	String ACTION_SHOW_ALERT_NOTIFICATION = "io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICAITON_ALERT";

	Intent showDefaultNotificationIntent();
	Intent showAlerNotificationIntent();
	
}

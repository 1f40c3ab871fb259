/*
 * Builds the notification-displayed Event for one point of interest, taking its parameters from
 * EventFactoryUtils.paramWithPid.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.utils.EventFactoryUtils;

public class NotificationEventFactory {

	public static Event displayPoiNotificationEvent(final String pid) {
		return new Event(EventName.EVENT_NOTIFICATION_DISPLAYED, EventFactoryUtils.paramWithPid(pid));
	}
}

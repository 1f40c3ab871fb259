/*
 * Builds Events for actions on a single stop or bookmark: selecting it from a list, map or
 * notification, locating it on the map, stepping to the next or previous stop, and launching its
 * main action. Every method passes its pid through EventFactoryUtils.paramWithPid and differs only
 * in the EventName constant, so a new variant is one more method of the same one-line shape.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.utils.EventFactoryUtils;

public class StopEventFactory {

	public static Event launchStopMainActionEvent(final String pid) {
		return new Event(EventName.EVENT_POI_MAIN_ACTION, EventFactoryUtils.paramWithPid(pid));
	}

	/**
	 * Locating a bookmark sends EVENT_BOOKMARK_MAP, while locateStopEvent below sends
	 * EVENT_POI_MAP; both carry the same parameter shape.
	 */
	public static Event locateBookmarkEvent(final String pid) {
		return new Event(EventName.EVENT_BOOKMARK_MAP, EventFactoryUtils.paramWithPid(pid));
	}

	public static Event locateStopEvent(final String pid) {
		return new Event(EventName.EVENT_POI_MAP, EventFactoryUtils.paramWithPid(pid));
	}

	/**
	 * Sends EVENT_NOTIFICATION_SELECT_POI, which is distinct from the EVENT_NOTIFICATION_DISPLAYED
	 * event built in NotificationEventFactory.
	 */
	public static Event selecPoiNotificationEvent(final String pid) {
		return new Event(EventName.EVENT_NOTIFICATION_SELECT_POI, EventFactoryUtils.paramWithPid(pid));
	}

	public static Event selectListBookmarkEvent(final String pid) {
		return new Event(EventName.EVENT_LIST_SELECT_BOOKMARK, EventFactoryUtils.paramWithPid(pid));
	}

	public static Event selectListStopEvent(final String pid) {
		return new Event(EventName.EVENT_LIST_SELECT_POI, EventFactoryUtils.paramWithPid(pid));
	}

	public static Event selectMapBookmarkEvent(final String pid) {
		return new Event(EventName.EVENT_MAP_SELECT_BOOKMARK, EventFactoryUtils.paramWithPid(pid));
	}

	public static Event selectMapStopEvent(final String pid) {
		return new Event(EventName.EVENT_MAP_SELECT_POI, EventFactoryUtils.paramWithPid(pid));
	}

	public static Event selectNextStopEvent(final String pid) {
		return new Event(EventName.EVENT_POI_NEXT_POI, EventFactoryUtils.paramWithPid(pid));
	}

	public static Event selectPreviousStopEvent(final String pid) {
		return new Event(EventName.EVENT_POI_PREVIOUS_POI, EventFactoryUtils.paramWithPid(pid));
	}
}

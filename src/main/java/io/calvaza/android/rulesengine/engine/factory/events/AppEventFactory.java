/*
 * Builds the Event objects for app-level moments (app ready, a chosen language, a chosen link),
 * each pairing an EventName constant with a string-to-string parameter map that EventFactoryUtils
 * mostly fills.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.utils.EventFactoryUtils;

import java.util.Map;

public class AppEventFactory {

	public static Event appReadyEvent() {
		// The parameter map here is null rather than empty, so anything that handles this event
		// must cope with a missing map.
		return new Event(EventName.EVENT_APP_READY, null);
	}
	
	public static Event selectLanguageEvent(final String language) {
		return new Event(EventName.EVENT_SELECT_LANGUAGE, EventFactoryUtils.paramWithLanguage(language));
	}
	
	public static Event selectLinkEvent(final String uri) {
		return new Event(EventName.EVENT_SELECT_LINK, EventFactoryUtils.paramWithUri(uri));
	}

	public static Event appReadyEvent(String language) {
		return new Event(EventName.EVENT_APP_READY, EventFactoryUtils.paramWithLanguage(language));
	}

	public static Event appReadyEvent(String language, boolean isFirstLaunch) {
		final Map<String, String> params = EventFactoryUtils.paramWithLanguage(language);
		// Adds to the map returned by paramWithLanguage, so that map must accept put; the flag is
		// stored as the text "true" or "false".
		params.put("isFirstLaunch", String.valueOf(isFirstLaunch));
		return new Event(EventName.EVENT_APP_READY, params);
	}
}

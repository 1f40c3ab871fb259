/*
 * Builds the select-search-result Event by adding the search origin to the pid parameters.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.model.SearchType;
import io.calvaza.android.rulesengine.engine.utils.EventFactoryUtils;

import java.util.Map;

public class SearchEventFactory {

	public static Event selectSearchResultEvent(final String pid, SearchType origin) {
        final Map<String, String> params = EventFactoryUtils.paramWithPid(pid);
        // The name is wrapped in literal double quotes, so a name abc is stored as "abc" with the
        // quotes, unlike the other parameter values; a null origin throws NullPointerException
        // here.
        final String originString = "\"" + origin.getName() + "\"";
        params.put("origin", originString);

		return new Event(EventName.EVENT_SELECT_SEARCH_RESULT, params );
	}
}

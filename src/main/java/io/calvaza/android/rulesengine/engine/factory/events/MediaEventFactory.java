/*
 * Packs a media list and a chosen position into a select-media Event, with the list as Gson JSON
 * and the position as a decimal string.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.model.Media;

import java.util.HashMap;
import java.util.Map;
import java.util.List;

import com.google.gson.Gson;

public class MediaEventFactory {
    private static final Gson gson = new Gson();

    public static Event selectMediaEvent(List<Media> medias, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("medias", gson.toJson(medias));
        // index is not checked against the list, so 5 with a two-item list is still sent as "5".
        params.put("index", String.valueOf(index));
        return new Event(EventName.EVENT_SELECT_MEDIA, params);
    }

}

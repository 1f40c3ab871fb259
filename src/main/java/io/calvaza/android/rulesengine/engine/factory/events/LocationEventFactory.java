/*
 * Turns a GPS fix into a location-changed Event, storing latitude, longitude and, in the second
 * overload, an integer level as strings in the parameter map.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;

import java.util.HashMap;
import java.util.Map;

public class LocationEventFactory {

    public static Event gpsLocationChangedEvent(double latitude, double longitude) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf(double) uses Java's Double.toString form, so 48.85 becomes "48.85" but
        // 0.0001 becomes "1.0E-4"; code that parses these values must accept exponent notation.
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        return new Event(EventName.EVENT_GPS_LOCATION_CHANGED, params);
    }

    public static Event gpsLocationChangedEvent(double latitude, double longitude, int level) {
        Map<String, String> params = new HashMap<>();
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("level", String.valueOf(level));
        return new Event(EventName.EVENT_GPS_LOCATION_CHANGED, params);
    }
}

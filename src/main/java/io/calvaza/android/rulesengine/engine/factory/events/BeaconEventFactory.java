/*
 * Wraps the current list of nearby beacons into one nearby-beacons-changed Event whose only
 * parameter carries the whole list as JSON text.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.model.NearbyBeacon;

import java.util.HashMap;
import java.util.Map;
import java.util.List;

import com.google.gson.Gson;

public class BeaconEventFactory {
	/**
	 * One shared Gson instance serializes beacon lists for every event this class builds.
	 */
	private static final Gson gson = new Gson();

    public static Event nearbyBeaconsChangedEvent(List<NearbyBeacon> nearbyBeacons) {
        Map<String, String> params = new HashMap<>();
        // Gson turns an empty list into "[]" and a null list into "null", so the "beacons" key is
        // always present.
        params.put("beacons", gson.toJson(nearbyBeacons));
        return new Event(EventName.EVENT_NEARBY_BEACONS_CHANGED, params);
    }
}

package io.calvaza.android.rulesengine.engine.factory.events;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.model.NearbyBeacon;

import java.util.HashMap;
import java.util.Map;
import java.util.List;

import y2.k_2;

public class BeaconEventFactory {
	/**
	 * One shared k_2 instance serializes beacon lists for every event this class builds.
	 */
	private static final k_2 gson = new k_2();

    public static Event nearbyBeaconsChangedEvent(List<NearbyBeacon> nearbyBeacons) {
        Map<String, String> params = new HashMap<>();
        // The whole list is serialized into one string value under the "beacons" key.
        params.put("beacons", gson.g(nearbyBeacons));
        return new Event(EventName.EVENT_NEARBY_BEACONS_CHANGED, params);
    }
}

package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A realtime response: the last known position of each device of the building, under "locations".
 */
public class RealtimeBatch {
    public final List<RealtimeEntry> entries = new ArrayList<>();

    public RealtimeBatch(JSONObject json) throws JSONException {
        JSONArray locations = json.getJSONArray("locations");
        for (int i = 0; i < locations.length(); i++) {
            entries.add(new RealtimeEntry(locations.getJSONObject(i)));
        }
    }
}

/*
 * Parses the realtime answer into a list of User entries, one per element of its features array.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The realtime positions answer: a feature collection with one feature per user.
 */
public class RealTimeResponse {
    public final List<User> entries = new ArrayList<>();

    public RealTimeResponse(JSONObject json) throws JSONException {
        // A missing features array throws JSONException, while an empty one leaves entries empty.
        JSONArray features = json.getJSONArray("features");
        for (int i = 0; i < features.length(); i++) {
            entries.add(new User(features.getJSONObject(i)));
        }
    }
}

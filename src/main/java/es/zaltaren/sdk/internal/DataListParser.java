/*
 * Parses a JSON object whose "data" array holds polygon geofences into a List<PolygonGeofence>,
 * using a JsonListParser backed by GeofenceParser.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataListParser implements JsonModelParser {
    public final JsonListParser<PolygonGeofence> listParser = new JsonListParser<>(new GeofenceParser());

    @Override
    public Object fromJson(JSONObject json) throws JSONException {
        JSONArray dataArray;
        // A null object and an object without a "data" array both hand null to the list parser.
        if (json == null) {
            dataArray = null;
        } else {
            dataArray = json.optJSONArray("data");
        }
        List<PolygonGeofence> dataObjectsResponse = listParser.parse(dataArray);
        return dataObjectsResponse;
    }
}

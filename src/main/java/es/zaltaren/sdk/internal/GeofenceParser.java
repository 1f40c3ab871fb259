/*
 * Turns a geofence JSON object into a PolygonGeofence through its builder, and returns null for a
 * null input. Alternative key names are accepted ("info" or "description", "floor_id" or
 * "level_id"), and string fields that are null or absent become empty strings. The "geometric"
 * array of [latitude, longitude] pairs becomes a list of Coordinate. Custom fields go through the
 * OrganizationThemeBuilder that each parser instance creates once and reuses.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GeofenceParser implements JsonModelParser {
    public final OrganizationThemeBuilder customFieldsParser;

    public GeofenceParser() {
        this.customFieldsParser = new OrganizationThemeBuilder();
    }

    @Override
    public Object fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        PolygonGeofence.PolygonGeofenceBuilder builder = new PolygonGeofence.PolygonGeofenceBuilder();
        // When both keys are present, "info" wins; the chosen key feeds both the description and
        // infoHtml.
        String key = json.has("info")
                ? "info"
                : "description";

        builder.description(json.has(key)
                ?
                (json.isNull(key) ? "" : json.optString(key, ""))
                : "");

        // org.json's isNull is also true for a missing key, so an absent key gives "" here without
        // the has check used above.
        String infoHtml = json.isNull(key) ? "" : json.optString(key, "");

        builder.infoHtml(infoHtml);

        String floorIdentifierKey = json.has("floor_id")
                ? "floor_id"
                : "level_id";

        builder.floorIdentifier(json.has(floorIdentifierKey)
                ?
                (json.isNull(floorIdentifierKey) ? "" : json.optString(floorIdentifierKey, ""))
                : ""
        );


        // An object without "geometric" gets an empty list rather than null.
        final List coordinates;
        if (!json.has("geometric")) {
            coordinates = kotlin.collections.CollectionsKt.emptyList();
        } else {
            JSONArray value = json.getJSONArray("geometric");
            List<Coordinate> newList = new ArrayList<>();
            for (int i = 0, size = value.length(); i < size; i += 1) {
                double latitude, longitude;
                // Each element must be an array of at least two numbers, or JSONException
                // propagates; for example [40.4, -3.7] becomes Coordinate(40.4, -3.7).
                JSONArray aux = value.getJSONArray(i);
                latitude = aux.getDouble(0);
                longitude = aux.getDouble(1);
                Coordinate coordinate = new Coordinate(latitude, longitude);
                newList.add(coordinate);
            }
            coordinates = newList;
        }
        builder.coordinates = coordinates;

        // Because isNull is true for missing keys, an absent id, name, code or building_id also
        // becomes ""; a missing custom_fields array reaches parse as null.
        return builder.identifier(!json.isNull("id") ? json.optString("id", "") : "")
                .customFields(customFieldsParser.parse(json.optJSONArray("custom_fields")))
                .name(!json.isNull("name") ? json.optString("name", "") : "")
                .code(!json.isNull("code") ? json.optString("code", "") : "")
                .buildingIdentifier(!json.isNull("building_id") ? json.optString("building_id", "") : "")
                .build();
    }
}

/*
 * Builds a Poi from one server JSON object: it reads the position into an indoor or outdoor Point,
 * collects the category ids, and hands id, name, info and custom fields to Poi.Builder.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a POI of the server: "id", "name", "info", "project_id" (its building), "position" with
 * "lat", "lng" and, indoors, "floor_id", "x" and "y"; "poi_category_id", "poi_category_ids" and
 * "custom_fields". A POI without floor is an outdoor POI.
 */
public final class PoiJsonParser implements JsonModelParser<Poi> {

    @Override
    public Poi fromJson(JSONObject json) throws JSONException {
        // A null object gives null instead of throwing.
        if (json == null) return null;
        // isNull is true both for a missing key and for a JSON null, so either gives a null
        // building; the same guard protects every optional string below.
        String buildingIdentifier = json.isNull("project_id") ? null : json.optString("project_id", null);
        // position is required: without it getJSONObject throws JSONException.
        JSONObject position = json.getJSONObject("position");
        // A missing lat or lng reads as 0.
        Coordinate coordinate = new Coordinate(position.optDouble("lat", 0), position.optDouble("lng", 0));
        String floorIdentifier = position.isNull("floor_id") ? null : position.optString("floor_id", null);
        // A floor id makes the point indoor, with x and y defaulting to 0; e.g. a position of only
        // {"lat": 40.4, "lng": -3.7} gives an outdoor point with no cartesian coordinate.
        Point point = floorIdentifier == null
                ? new Point(buildingIdentifier, coordinate)
                : new Point(buildingIdentifier, floorIdentifier, coordinate,
                new CartesianCoordinate(position.optDouble("x", 0), position.optDouble("y", 0)));
        String categoryIdentifier = json.isNull("poi_category_id") ? null : json.optString("poi_category_id", null);
        List<String> categoryIdentifiers = new ArrayList<>();
        JSONArray categories = json.optJSONArray("poi_category_ids");
        // A poi_category_ids array wins over poi_category_id; with neither, the list stays empty.
        if (categories != null) {
            for (int i = 0; i < categories.length(); i++) categoryIdentifiers.add(categories.getString(i));
        } else if (categoryIdentifier != null) {
            categoryIdentifiers.add(categoryIdentifier);
        }
        return new Poi.Builder(point)
                .identifier(json.isNull("id") ? null : json.optString("id", null))
                .name(json.isNull("name") ? "" : json.optString("name", ""))
                .infoHtml(json.isNull("info") ? "" : json.optString("info", ""))
                .categoryIdentifier(categoryIdentifier)
                .categoryIdentifiers(categoryIdentifiers)
                .customFields(ModelParsers.customFieldsParser.parse(json.optJSONArray("custom_fields")))
                .build();
    }
}

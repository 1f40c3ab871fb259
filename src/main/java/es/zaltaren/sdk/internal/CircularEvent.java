/*
 * Parses a place event from JSON into a CircularEvent. It reads the id, name, info text, an
 * optional conversion area and optional custom fields. Its trigger is a Circle built from the
 * position's floor, lat/lng, x/y and radius. When conversion_area is present, a second Circle is
 * built from that object's floor, georeferences, cartesians and radius and is stored as the
 * conversion. PlaceEventDeserializer builds a JsonListParser around this same per-event parser.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Circle;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircularEvent extends ZaltarenEvent {

    public static final int DEFAULT_VALUE = 0;

    public static final class PlaceEventDeserializer
            extends JsonListParser<ZaltarenEvent> {

        public PlaceEventDeserializer() {
            super(new PlaceEventJsonParser());
        }

    }

    public static final class PlaceEventJsonParser implements JsonModelParser<ZaltarenEvent> {

        public static OrganizationThemeBuilder jsonHelper =
                new OrganizationThemeBuilder();

        @Override
        public ZaltarenEvent fromJson(final JSONObject json) throws JSONException {
            ZaltarenEvent zaltarenEvent = new CircularEvent();
            zaltarenEvent.setId(json.getInt("id"));
            zaltarenEvent.name = json.getString("name");
            zaltarenEvent.html = json.getString("info");
            // isNull is true both for an absent key and for JSON null, so the area is parsed only
            // when a real value exists.
            if (!json.isNull("conversion_area")) {
                zaltarenEvent.conversionArea =
                        new ConversionAreaJsonParser().fromJson(json.getJSONObject("conversion_area"));
            }
            // A missing or non-array custom_fields leaves an empty map. Each element must be an
            // object or the cast throws ClassCastException. A repeated key keeps its last value.
            JSONArray bundle = json.optJSONArray("custom_fields");
            Map<String, String> bundleMap = new HashMap();
            if (bundle != null) {
                for (int i = 0; i < bundle.length(); i++) {
                    JSONObject jsonObject = (JSONObject) bundle.get(i);
                    bundleMap.put(jsonObject.getString("key"), jsonObject.getString("value"));
                }
            }
            zaltarenEvent.customFields = bundleMap;
            String projectId =
                    json.getString("project_id");

            JSONObject position =
                    json.getJSONObject("position");

            String floorIdentifier = position.getString("floor_id");
            double lat = position.getDouble("lat");
            double lng = position.getDouble("lng");
            // lat and lng are narrowed to float, which keeps only about seven significant digits.
            Coordinate coordinate = new Coordinate((float) lat, (float) lng);

            double x = position.getDouble("x");
            double y = position.getDouble("y");
            CartesianCoordinate cc = new CartesianCoordinate((float) x, (float) y);
            // The point joins the root project_id with the position's own floor and both
            // coordinate forms.
            Point point = new Point(projectId, floorIdentifier, coordinate, cc);

            float radius = (float) position.getDouble("radius");
            Circle position1 = new Circle(point, radius);
            int defaultValue = DEFAULT_VALUE;
            zaltarenEvent.trigger = position1;
            // optJSONObject gives null when the key is absent or not an object; the event is then
            // returned without a conversion circle.
            JSONObject conversionArea = json.optJSONObject("conversion_area");

            if (conversionArea == null) {
                return zaltarenEvent;
            }
            // The conversion point reuses the root project_id but takes its floor, georeferences
            // and cartesians from conversion_area.
            String projectId1 = json.getString("project_id");

            floorIdentifier = conversionArea.getString("floor_id");

            JSONObject georeferences =
                    conversionArea.getJSONObject("georeferences");

            lat = georeferences.getDouble("lat");

            lng = georeferences.getDouble("lng");

            coordinate = new Coordinate((float) lat, (float) lng);


            JSONObject cartesians =
                    conversionArea.getJSONObject("cartesians");

            x = cartesians.getDouble("x");

            y = cartesians.getDouble("y");

            cc = new CartesianCoordinate((float) x, (float) y);

            point = new Point(projectId1, floorIdentifier, coordinate, cc);

            radius = (float) conversionArea.getDouble("radius");
            Circle circle = new Circle(point, radius);
            // This circle is separate from conversionArea above, though both are read from the
            // same conversion_area object.
            zaltarenEvent.conversion = circle;

            return zaltarenEvent;
        }
    }
}

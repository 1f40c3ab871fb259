/*
 * Holds shared parser instances and BuildingParser. BuildingParser reads a building JSON object
 * field by field into a BuildingInfo2 builder and passes floors, dimensions, location, custom
 * fields and extra metadata to those shared parsers.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.Angle;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelParsers {
    public static final UrlParser optionalStringParser = new UrlParser();
    public static final OrganizationThemeBuilder customFieldsParser = new OrganizationThemeBuilder();
    public static final DimensionsParser dimensionsParser = new DimensionsParser();
    public static final CoordinateJsonParser locationParser = new CoordinateJsonParser();
    public static final JsonListParser<Floor> floorsParser = new JsonListParser<>(new FloorParser());
    public static final CalibrationModelParser extraParser = CalibrationModelParser.INSTANCE;

    /**
     * Builds a BuildingInfo2 from server JSON; a null object yields null rather than an exception.
     */
    public static final class BuildingParser implements JsonModelParser<BuildingInfo2> {
        @Override
        public BuildingInfo2 fromJson(JSONObject jSONObject) throws JSONException {
            if (jSONObject == null) {
                return null;
            }
            BuildingInfo2.BuildingBuilder builder = new BuildingInfo2.BuildingBuilder();
            // A JSON null, a missing key or an empty string all leave enabled false; any non-empty
            // server_url enables the building.
            String serverUrl = jSONObject.isNull("server_url") ? null : jSONObject.optString("server_url", "");
            builder.enabled = !(serverUrl == null || serverUrl.isEmpty());
            // optJSONArray returns null when "floors" is absent or is not an array, and
            // floorsParser then receives that null.
            builder.floorList = ModelParsers.floorsParser.parse(jSONObject.optJSONArray("floors"));
            // The whole object is passed here, not a nested field.
            builder.metadata = ModelParsers.extraParser.fromJson(jSONObject);
            // Each isNull guard covers both a missing key and JSON null, so the field becomes null
            // instead of the text "null" that optString returns for JSON null.
            Building.Builder described = builder.identifier(jSONObject.isNull("id") ? null : jSONObject.optString("id", null)).userIdentifier(jSONObject.isNull("user_id") ? null : jSONObject.optString("user_id", null)).name(jSONObject.isNull("name") ? null : jSONObject.optString("name", null)).description(jSONObject.isNull("description") ? null : jSONObject.optString("description", null));
            UrlParser urlParser = ModelParsers.optionalStringParser;
            // rotation is read as radians and is 0.0 when missing or not numeric; the "location"
            // object becomes the center, and the picture URLs pass through UrlParser even when
            // null.
            described.pictureUrl(urlParser.parse(jSONObject.isNull("picture_url") ? null : jSONObject.optString("picture_url", null))).pictureThumbUrl(urlParser.parse(jSONObject.isNull("picture_thumb_url") ? null : jSONObject.optString("picture_thumb_url", null))).rotation(Angle.fromRadians(jSONObject.optDouble("rotation", 0.0d))).infoHtml(jSONObject.isNull("info") ? null : jSONObject.optString("info", null)).dimensions(ModelParsers.dimensionsParser.fromJson(jSONObject.optJSONObject("dimensions"))).center(ModelParsers.locationParser.fromJson(jSONObject.optJSONObject("location"))).customFields(ModelParsers.customFieldsParser.parse(jSONObject.optJSONArray("custom_fields")));
            return builder.build();
        }
    }
}

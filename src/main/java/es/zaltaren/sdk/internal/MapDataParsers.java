/*
 * Parses a building's map-data JSON into an ExtendedBuildingInfo. Shared static parsers handle
 * each section: building info comes from the root object, and geofences, floors, indoor POIs,
 * events and outdoor POIs come from their arrays. MapDataJsonParser feeds these results into a
 * builder, derives the enabled flag from server_url and wraps the paths string in a Graph2 used as
 * the config.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MapDataParsers {

    /**
     * These static parsers are shared by every parse call. Indoor and outdoor POIs use separate
     * instances of the same parser type.
     */
    public static final JsonListParser<PolygonGeofence> geofencesParser =
            new JsonListParser<PolygonGeofence>(new GeofenceParser());
    public static final ModelParsers.BuildingParser infoParser =
            new ModelParsers.BuildingParser();
    public static final JsonListParser<Floor> floorsParser =
            new JsonListParser<Floor>(new FloorParser());
    public static final JsonListParser<Poi> indoorPoisParser =
            new JsonListParser<Poi>(new PoiJsonParser());
    public static final JsonListParser<Poi> outdoorPoisParser =
            new JsonListParser<Poi>(new PoiJsonParser());
    public static final CircularEvent.PlaceEventDeserializer eventsParser =
            new CircularEvent.PlaceEventDeserializer();

    public static final class MapDataJsonParser implements JsonParser {

        @Override
        public Object parse(String json) throws JSONException {

            JSONObject jobj = new JSONObject(json);

            BuildingInfo2 info = infoParser.fromJson(jobj);
            ExtendedBuildingInfo.ExtendedBuildingInfoBuilder b = new ExtendedBuildingInfo.ExtendedBuildingInfoBuilder();

            // Geofences are optional, and without the key the builder's extras stay unset. The
            // other arrays are parsed even when their key is missing, in which case optJSONArray
            // hands null to the parser.
            if (jobj.has("geofences")) {
                List<PolygonGeofence> geofences = geofencesParser.parse(jobj.optJSONArray("geofences"));
                b.extras = geofences;
            }
            List<Floor> floors = floorsParser.parse(jobj.optJSONArray("floors"));
            List<Poi> indoorPois = indoorPoisParser.parse(jobj.optJSONArray("indoor_pois"));
            List<ZaltarenEvent> events = eventsParser.parse(jobj.optJSONArray("events"));
            List<Poi> outdoorPois = outdoorPoisParser.parse(jobj.optJSONArray("outdoor_pois"));
            ExtendedBuildingInfo.ExtendedBuildingInfoBuilder builder = b.withBuilding(info)
                    .withFloors(floors)
                    .withIndoorPois(indoorPois)
                    .withEvents(events)
                    .withOutdoorPois(outdoorPois);

            boolean enabled = true;
            // A missing, null or empty server_url disables the building. For example,
            // "server_url": null becomes "" and sets enabled to false, while any non-empty string
            // keeps it true.
            String serverUrl = jobj.isNull("server_url") ? "" : jobj.optString("server_url", "");
            if (serverUrl.isEmpty()) {
                enabled = false;
            }
            builder.enabled = enabled;

            // A missing or JSON-null paths key gives Graph2 a null string.
            String paths = !jobj.isNull("paths") ? jobj.optString("paths", null) : null;
            Graph2 graph = new Graph2(paths);
            builder.config = graph;

            return new ExtendedBuildingInfo(builder);
        }
    }

}

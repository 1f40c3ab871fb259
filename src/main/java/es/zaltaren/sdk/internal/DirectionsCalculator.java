/*
 * Computes an indoor route with a native graph engine and packages the result as a map.
 * calculateRoute first serializes the building held in nativeHandle to JSON and loads it into the
 * native graph together with the given url. It then asks shortestPathJson for a path, parses the
 * returned JSON into points, and builds route steps from them. shortestPathJson turns the request
 * into integer floor ids, float coordinates and a JSON options object holding the accessibility
 * type and filters. Any failure in loading or routing surfaces as NativeRouteException, which
 * carries no cause.
 */
package es.zaltaren.sdk.internal;

import android.os.Build;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsCalculator {

    /**
     * Building data that is serialized and loaded into the native graph on every calculateRoute
     * call.
     */
    public final BuildingInfo2 nativeHandle;
    /**
     * Holds the model whose engine exposes the native graph; both methods cast graph.model to
     * ModelHolder.
     */
    public final GraphHolder graph;

    public DirectionsCalculator(BuildingInfo2 nativeHandle) {
        this.nativeHandle = nativeHandle;
        graph = new GraphHolder();
    }

    /**
     * The graph is reloaded on each call before routing, so a route uses the building JSON current
     * at that moment. The returned map has the keys oldSteps (List of RouteStep), points (List of
     * Point) and restrictions.
     */
    public HashMap<String, Object> calculateRoute(String url, DirectionsRequest directionsRequest) throws RouteException {
        try{
            String buildingJson = SdkUtils.toJson(nativeHandle);
            ((ModelHolder) graph.model).engine.nativeGraph.loadGraph(url, buildingJson);
        } catch (JSONException e) {
            throw new NativeRouteException();
        }

        HashMap<String, Object> routeData = new HashMap<>();
        try {
            List<Point> points = PointParser.parsePoints(shortestPathJson(directionsRequest), nativeHandle);

            List<RouteStep> steps = RouteStepsBuilder.buildSteps(points);

            // No restrictions are calculated; the list is always empty
            List<Object> restrictions = new ArrayList<>();

            routeData.put("oldSteps", steps);

            routeData.put("points", points);

            routeData.put("restrictions", restrictions);

            return routeData;
        }catch (Exception e) {
            throw new NativeRouteException();
        }

    }

    /**
     * SneakyThrows lets the checked JSONException from JSONObject.put escape without a throws
     * clause; calculateRoute's catch-all is what catches it.
     */
    @SneakyThrows
    public String shortestPathJson(DirectionsRequest directionsRequest){

        // Floor identifiers are strings in the request but must parse as integers: "3" becomes 3,
        // while a non-numeric value throws NumberFormatException.
        int fromFloorIdentifier = Integer.parseInt(directionsRequest.getFrom().getFloorIdentifier());
        CartesianCoordinate from = directionsRequest.getFrom().getCartesianCoordinate();
        int toFloorIdentifier = Integer.parseInt(directionsRequest.getTo().getFloorIdentifier());
        CartesianCoordinate to = directionsRequest.getTo().getCartesianCoordinate();
        DirectionsRequest.AccessibilityMode accessibilityMode = directionsRequest.getAccessibilityMode();
        String type = accessibilityMode != null
                ? accessibilityMode.name()
                : DirectionsRequest.AccessibilityMode.CHOOSE_SHORTEST.name(); // default json.type = CHOOSE_SHORTEST

        JSONObject json = new JSONObject();
        JSONObject jsonFilters = new JSONObject();

        json.put("type", type);
        // Time of day in 24-hour "HH:mm" form in the default time zone, for example 14:05.
        // java.time is used on API 26 and later, and SimpleDateFormat on older versions.
        String currentTime;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
            LocalDateTime now = java.time.LocalDateTime.now();
            currentTime = now.format(formatter);
        } else {
            currentTime = new SimpleDateFormat("HH:mm").format(new Date());
        }
        jsonFilters.put("currentTime", currentTime);

        // Tag filters are added only when their list is non-empty, so both null and an empty list
        // leave the key out of the filter object.
        if (directionsRequest.getIncludedTags() != null && !directionsRequest.getIncludedTags().isEmpty()) {
            JSONArray includeTagArray = new JSONArray();
            for (String tag : directionsRequest.getIncludedTags()) {
                includeTagArray.put(tag);
            }
            jsonFilters.put("includeTag", includeTagArray);
        }
        if (directionsRequest.getExcludedTags() != null && !directionsRequest.getExcludedTags().isEmpty()) {
            JSONArray excludeTagArray = new JSONArray();
            for (String tag : directionsRequest.getExcludedTags()) {
                excludeTagArray.put(tag);
            }
            jsonFilters.put("excludeTag", excludeTagArray);
        }

        json.put("filter", jsonFilters);

        // With one included tag, the options string has the form
        // {"type":"CHOOSE_SHORTEST","filter":{"currentTime":"14:05","includeTag":["a"]}}.
        ModelHolder modelHolder = (ModelHolder) graph.model;
        String jsonStr = json.toString();

        // Coordinates are narrowed from double to float for the native call, so any precision
        // beyond float is lost.
        return modelHolder.engine.nativeGraph.shortestPath(
                fromFloorIdentifier,
                (float) from.getX(),
                (float) from.getY(),
                toFloorIdentifier,
                (float) to.getX(),
                (float) to.getY(),
                jsonStr);
    }

    /**
     * Checked base exception for routing; in the shown code, calculateRoute only throws its
     * NativeRouteException subclass.
     */
    public static class RouteException extends Exception {
        public RouteException(String message) {
            super(message);
        }
    }

    public static class NativeRouteException extends RouteException {
        public NativeRouteException() {
            super("Native route exceptions");
        }
    }
}

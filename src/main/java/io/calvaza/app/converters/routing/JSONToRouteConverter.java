/*
 * Parses a routing response into a Route holding total distance and time plus one Level per route
 * segment. The levels object maps floor keys to arrays of segments, and the points, start and end
 * of each segment become a Level tagged with its floor key. Levels are appended floor by floor,
 * then segment by segment, in the order the keys iterator yields them, and the finished list is
 * set on the builder before build.
 */
package io.calvaza.app.converters.routing;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.map.routing.Level;
import io.calvaza.app.mvp.bean.map.routing.Route;
import io.calvaza.app.mvp.bean.map.routing.RoutePoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JSONToRouteConverter implements Converter<JSONObject, Route> {

    private static final String kDISTANCE = "distance";
    private static final String kTIME = "time";
    private static final String kLEVELS = "levels";
    private static final String kPOINTS = "points";
    private static final String kLAT = "lat";
    private static final String kLNG = "lng";
    private static final String kSTART = "start";
    private static final String kEND = "end";

    @Override
    public Route convert(JSONObject json) {

        Route.Builder routeBuilder = Route.Builder.route();
        // optDouble returns NaN when distance or time is missing, so absent totals appear as NaN
        // instead of throwing.
        routeBuilder.withDistance(json.optDouble(kDISTANCE));
        routeBuilder.withTime(json.optDouble(kTIME));

        List<Level> levels = new ArrayList<>();

        JSONObject levelsJson = json.optJSONObject(kLEVELS);
        // The payload needs a levels object, each floor key must map to an array, and each segment
        // needs points, start and end objects, because every one of these is used directly once
        // fetched.
        Iterator<String> floorsKeys = levelsJson.keys();
        while(floorsKeys.hasNext()) {
            String floorKey = floorsKeys.next();
            JSONArray floorJson = levelsJson.optJSONArray(floorKey);

            for (int i = 0; i < floorJson.length(); i++) {
                JSONObject levelJson = floorJson.optJSONObject(i);

                // A new point list for each segment keeps segments from sharing their points.
                List<RoutePoint> routePoints = new ArrayList<>();
                JSONArray routePointsJson = levelJson.optJSONArray(kPOINTS);
                for (int j = 0; j < routePointsJson.length(); j++) {
                    JSONObject routePointJson = routePointsJson.optJSONObject(j);

                    routePoints.add(RoutePoint.Builder.routePoint()
                            .withLatitude(routePointJson.optDouble(kLAT))
                            .withLongitude(routePointJson.optDouble(kLNG))
                            .build()
                    );
                }

                JSONObject routeStartJson = levelJson.optJSONObject(kSTART);
                JSONObject routeEndJson = levelJson.optJSONObject(kEND);

                // The floor key is copied onto every segment in that floor's array; for example,
                // two segments under key "1" both become Levels with floor "1", and missing
                // coordinates become NaN.
                Level level = Level.Builder.level()
                        .withFloor(floorKey)
                        .withDistance(levelJson.optDouble(kDISTANCE))
                        .withTime(levelJson.optDouble(kTIME))
                        .withStartLatitude(routeStartJson.optDouble(kLAT))
                        .withStartLongitude(routeStartJson.optDouble(kLNG))
                        .withEndLatitude(routeEndJson.optDouble(kLAT))
                        .withEndLongitude(routeEndJson.optDouble(kLNG))
                        .withRoutePoints(routePoints)
                        .build();

                levels.add(level);
            }
        }

        routeBuilder.withLevels(levels);

        return routeBuilder.build();
    }
}

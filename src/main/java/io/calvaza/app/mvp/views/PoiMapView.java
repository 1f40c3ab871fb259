/*
 * View contract for the POI map screen. It groups map display and floor selection, list
 * visibility, focus on a code, routing, and in-range or route notifications. The route methods
 * work as a set: displayRoute draws a list of Level, clearRoute removes it, and
 * displayNoRouteFound reports a failed search.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.map.DetailedMap;
import io.calvaza.app.mvp.bean.map.routing.Level;

import java.util.List;

public interface PoiMapView {

    void displayHeader(String title, String navigationTitle);

    void displayNotificationToolbar(String message);

    void displaySelector(List<DetailedMap> maps);

    void displayChangeFloorIndicator(boolean update, String destinationMapName);

    void displayLocationDisabled();

    void displayMapNavigation(boolean notFullySupported);

    void displayMap(DetailedMap map, boolean centered);

    void displayInRangeNotification(String message);

    /**
     * Both clearMarkers and setMapSelection take the target DetailedMap explicitly, so callers
     * must pass the map they mean.
     */
    void clearMarkers(DetailedMap map);

    void setMapSelection(DetailedMap selectedMap);

    void showList();

    void hideList();

    void focusOn(String code);

    void displayRouteIndicator(boolean visible);

    void displayRoute(List<Level> levels);

    void clearFocus();

    void clearRoute();

    void displayNoRouteFound();

    void resetZoom();

    void trackToUserPosition();

    void hideRoutingToolbar();

    void displayRouteNotification(String message);
}

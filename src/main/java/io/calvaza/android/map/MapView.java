/*
 * Declares the operations a map implementation offers to MapWrapperView: attaching to a container,
 * showing markers, KML and routes, moving and zooming the camera, focusing markers, and
 * user-location tracking. NO_OP implements each with an empty body and answers false to both
 * queries, so it can stand in before a real map is delivered.
 */
package io.calvaza.android.map;

import org.osmdroid.util.GeoPoint;

import android.view.ViewGroup;

import io.calvaza.android.map.models.MapRoute;
import io.calvaza.android.map.models.Marker;

import java.util.List;

import org.osmdroid.bonuspack.routing.RoadManager;

public interface MapView {

    /**
     * MapWrapperView starts with this instance and keeps it until its provider emits a map, so
     * calls made earlier are silently dropped.
     */
    MapView NO_OP = new MapView() {
        @Override
        public void attachTo(MapWrapperView mapWrapperView, ViewGroup mapWrapper) {


        }

        @Override
        public void setMarkers(List<Marker> markers) {


        }

        @Override
        public void setKml(List<String> kmlUris) {


        }

        @Override
        public void setRoadManager(RoadManager roadManager) {


        }

        @Override
        public boolean hasMarkerFocused() {
            return false;
        }

        @Override
        public void clearMarkerFocus() {


        }


        @Override
        public void moveTo(List<String> markerIds) {


        }

        @Override
        public void moveTo(String markerId) {


        }

        public void zoomToFit() {

        }

        public void zoomToFit(double latFrom, double latTo, double lngFrom, double lngTo) {

        }

        @Override
        public void routeTo(GeoPoint from, GeoPoint to) {


        }

        @Override
        public void displayRoute(List<MapRoute> route) {


        }

        @Override
        public void setFocusOn(List<String> markerIds) {


        }

        @Override
        public void setListener(MapWrapperListener listener) {


        }

        @Override
        public void zoomIn() {


        }

        @Override
        public void zoomOut() {


        }

        @Override
        public void moveToUserLocation() {


        }

        @Override
        public boolean isTrackingUserLocation() {
            return false;
        }

        @Override
        public void toggleUserLocationTracking() {

        }

        public void clearRoute() {

        }
    };

    /**
     * Called by MapWrapperView once per delivered map, with the wrapper itself and the emptied
     * container group the map is placed into.
     */
    void attachTo(MapWrapperView mapWrapperView, ViewGroup mapWrapper);

    void setMarkers(List<Marker> markers);

    void setKml(List<String> kmlUris);

    /**
     * MapWrapperView calls this right after attachTo, and only when a GraphHopper API key is
     * configured.
     */
    void setRoadManager(RoadManager roadManager);

    boolean hasMarkerFocused();

    void clearMarkerFocus();

    void moveTo(String markerIds);

    void moveTo(List<String> markerIds);

    void zoomToFit();

    void zoomToFit(double latFrom, double latTo, double lngFrom, double lngTo);

    void routeTo(GeoPoint from, GeoPoint to);

    void displayRoute(List<MapRoute> route);

    void setFocusOn(List<String> markerIds);

    void setListener(MapWrapperListener mapWrapperListener);

    void zoomIn();

    void zoomOut();

    void moveToUserLocation();

    /**
     * MapWrapperView.trackUserLocation compares this with the wanted state and calls
     * toggleUserLocationTracking only when they differ.
     */
    boolean isTrackingUserLocation();

    void toggleUserLocationTracking();

    void clearRoute();

}

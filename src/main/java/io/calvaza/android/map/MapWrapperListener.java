/*
 * Every callback receives the wrapper that raised it, so one listener can serve several
 * MapWrapperView instances and tell them apart.
 */
package io.calvaza.android.map;

import io.calvaza.android.map.models.Marker;

/**
 * Told of what happens on the map a MapWrapperView hosts.
 */
public interface MapWrapperListener {

    void onMapAttached(MapWrapperView wrapper);

    void onMapClicked(MapWrapperView wrapper);

    void onMapInteraction(MapWrapperView wrapper);

    /**
     * The marker is null when the tapped item maps to no known marker.
     */
    void onMarkerClicked(MapWrapperView wrapper, Marker marker);
}

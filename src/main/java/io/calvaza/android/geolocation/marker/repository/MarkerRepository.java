/*
 * markAsNearby and markAsUndetected switch one marker's state, getNearbyMarkers lists the nearby
 * ones, and clearAllMarkers resets all of them.
 */
package io.calvaza.android.geolocation.marker.repository;

import java.util.List;

/**
 * Holds which markers are nearby the user; a marker that is not nearby is undetected.
 */
public interface MarkerRepository {

    void clearAllMarkers();

    List<String> getNearbyMarkers();

    boolean isNearby(String markerId);

    void markAsNearby(String markerId);

    void markAsUndetected(String markerId);
}

package io.calvaza.android.map.repositories;

import io.calvaza.android.map.models.Marker;

import java.util.Collection;
import java.util.List;

/**
 * Two-way lookup between map markers and the objects tagged to them.
 */
public interface MarkerRepository<T> {

    /**
     * Clear all data in this repository;
     */
    void clear();

    /**
     * @return all the stored tags
     */
    Collection<T> getAllItems();

    /**
     * @param key the key of the object tagged to the marker
     * @return the marker or null
     */
    Marker getMarkerOf(T key);

    /**
     * @param markerId the id if the marker previously saved
     * @return the tag attached to this marker or null
     */
    T getTagOf(String markerId);

    /**
     * Mark a marker with a tag.
     */
    void put(Marker marker, T tag);

    /**
     * The in-memory implementation returns tags in input order and drops ids with no tag rather
     * than adding null.
     */
    List<T> getTagOf(List<String> markerIds);
}

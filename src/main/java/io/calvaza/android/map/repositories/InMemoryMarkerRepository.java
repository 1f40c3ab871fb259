/*
 * Keeps markers and their tags in two hash maps, so lookups work both from marker id to tag and
 * from tag to marker.
 */
package io.calvaza.android.map.repositories;

import io.calvaza.android.map.models.Marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMemoryMarkerRepository<T> implements MarkerRepository<T> {

    private final Map<String, T> tags = new HashMap<>();
    private final Map<T, Marker> markers = new HashMap<>();

    @Override
    public void clear() {
        markers.clear();
        tags.clear();
    }

    @Override
    public Collection<T> getAllItems() {
        // This is a live view of the map's values, so later put or clear calls show through it. A
        // tag stored under several ids appears once per id.
        return tags.values();
    }

    @Override
    public Marker getMarkerOf(T key) {
        return markers.get(key);
    }

    @Override
    public T getTagOf(String markerId) {
        return tags.get(markerId);
    }

    @Override
    public void put(Marker marker, T tag) {
        // Both maps are written together so the two directions match. Putting a tag again for
        // another marker replaces that tag's marker, while the earlier id still maps to the tag.
        tags.put(marker.getId(), tag);
        markers.put(tag, marker);
    }

    @Override
    public List<T> getTagOf(List<String> markerIds) {
        List<T> tagList = new ArrayList<>();
        for (String id : markerIds) {
            T tag = tags.get(id);
            // Unknown ids are skipped, so the result can be shorter than the input and holds no
            // nulls.
            if(tag != null) {
                tagList.add(tag);
            }
        }
        return tagList;
    }
}

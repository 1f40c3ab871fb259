package io.calvaza.android.map.listeners;

import io.calvaza.android.map.MapWrapperListener;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.models.Marker;

/**
 * Base listener that ignores every event, so subclasses override only the ones they need.
 */
public class NoOpMapWrapperListener implements MapWrapperListener {

    @Override
    public void onMapAttached(MapWrapperView wrapper) {
    }

    @Override
    public void onMapClicked(MapWrapperView wrapper) {
    }

    @Override
    public void onMapInteraction(MapWrapperView wrapper) {
    }

    @Override
    public void onMarkerClicked(MapWrapperView wrapper, Marker marker) {
    }
}

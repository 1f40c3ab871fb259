/*
 * Fans each map event out to a fixed list of MapWrapperListener instances, so several behaviours
 * can be combined behind one listener. Listeners are called in the order given to the factory, and
 * each receives the same wrapper and marker arguments.
 */
package io.calvaza.android.map.listeners;

import io.calvaza.android.map.MapWrapperListener;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.models.Marker;

import java.util.Arrays;
import java.util.List;

public class CompositeMapWrapperListener implements MapWrapperListener {

  /**
   * Arrays.asList gives a fixed-size view backed by the varargs array, so listeners cannot be
   * added or removed through this object after creation.
   */
  public static MapWrapperListener compositeMapWrapperListener(MapWrapperListener... listeners) {
    return new CompositeMapWrapperListener(Arrays.asList(listeners));
  }

  private final List<MapWrapperListener> listeners;

  private CompositeMapWrapperListener(List<MapWrapperListener> listeners) {
    this.listeners = listeners;
  }

  @Override
  public void onMapAttached(MapWrapperView wrapper) {
    // An exception thrown by one listener stops delivery to the listeners after it in the list.
    for (MapWrapperListener listener : listeners) {
      listener.onMapAttached(wrapper);
    }
  }

  @Override
  public void onMapClicked(MapWrapperView wrapper) {
    for (MapWrapperListener listener : listeners) {
      listener.onMapClicked(wrapper);
    }
  }

  @Override
  public void onMapInteraction(MapWrapperView wrapper) {
    for (MapWrapperListener listener : listeners) {
      listener.onMapInteraction(wrapper);
    }
  }

  @Override
  public void onMarkerClicked(MapWrapperView wrapper, Marker marker) {
    for (MapWrapperListener listener : listeners) {
      listener.onMarkerClicked(wrapper, marker);
    }
  }

}

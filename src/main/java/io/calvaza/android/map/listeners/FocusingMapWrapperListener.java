/*
 * Reacts to marker clicks by asking the map wrapper to focus that marker by id. Instances made by
 * focusingAndMovingMapWrapperListener also move the view to it; other events fall through to
 * NoOpMapWrapperListener.
 */
package io.calvaza.android.map.listeners;

import io.calvaza.android.map.MapWrapperListener;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.models.Marker;

public class FocusingMapWrapperListener extends NoOpMapWrapperListener {

  public static MapWrapperListener focusingAndMovingMapWrapperListener() {
    return new FocusingMapWrapperListener(true);
  }

  public static MapWrapperListener focusingMapWrapperListener() {
    return new FocusingMapWrapperListener(false);
  }

  private final boolean shouldMoveToMarker;

  private FocusingMapWrapperListener(boolean shouldMoveToMarker) {
    this.shouldMoveToMarker = shouldMoveToMarker;
  }

  @Override
  public void onMarkerClicked(MapWrapperView wrapper, Marker marker) {
    // A null marker is ignored, so such clicks make no calls on the wrapper.
    if (marker != null) {
      wrapper.setFocusOn(marker.getId());

      if (shouldMoveToMarker) {
        wrapper.moveTo(marker.getId());
      } 
    }
  }

}

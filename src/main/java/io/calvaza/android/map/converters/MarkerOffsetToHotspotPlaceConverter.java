/*
 * Maps a marker's Offset value onto the osmdroid OverlayItem.HotspotPlace of the same name. That
 * place decides which point of the drawn item sits on the marker's coordinate. The mapping goes
 * one-to-one by constant name and keeps no state, so one instance can be shared freely.
 */
package io.calvaza.android.map.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.map.models.Marker;

import org.osmdroid.views.overlay.OverlayItem;

public final class MarkerOffsetToHotspotPlaceConverter implements Converter<Marker, OverlayItem.HotspotPlace> {

  @Override
  public OverlayItem.HotspotPlace convert(Marker marker) {
    switch (marker.getOffset()) {
      case LEFT_CENTER:
        return OverlayItem.HotspotPlace.LEFT_CENTER;
      case RIGHT_CENTER:
        return OverlayItem.HotspotPlace.RIGHT_CENTER;
      case TOP_CENTER:
        return OverlayItem.HotspotPlace.TOP_CENTER;
      case BOTTOM_CENTER:
        return OverlayItem.HotspotPlace.BOTTOM_CENTER;
      case UPPER_LEFT_CORNER:
        return OverlayItem.HotspotPlace.UPPER_LEFT_CORNER;
      case LOWER_LEFT_CORNER:
        return OverlayItem.HotspotPlace.LOWER_LEFT_CORNER;
      case UPPER_RIGHT_CORNER:
        return OverlayItem.HotspotPlace.UPPER_RIGHT_CORNER;
      case LOWER_RIGHT_CORNER:
        return OverlayItem.HotspotPlace.LOWER_RIGHT_CORNER;
      case CENTER:
        return OverlayItem.HotspotPlace.CENTER;
      // Any offset not matched above falls back to BOTTOM_CENTER, which is also the offset
      // Marker.Builder assigns when none is set.
      default:
        return OverlayItem.HotspotPlace.BOTTOM_CENTER;
    }
  }

}

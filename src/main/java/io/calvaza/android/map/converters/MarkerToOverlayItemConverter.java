/*
 * Builds an osmdroid overlay item from a Marker model by copying its id, title, subtitle and
 * coordinates. The hotspot anchor comes from the injected offset converter.
 */
package io.calvaza.android.map.converters;

import org.osmdroid.util.GeoPoint;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.views.osm.overlay.MarkerOverlayItem;

public final class MarkerToOverlayItemConverter implements Converter<Marker, MarkerOverlayItem> {

  private final MarkerOffsetToHotspotPlaceConverter markerOffsetToHotspotPlaceConverter;

  public MarkerToOverlayItemConverter(MarkerOffsetToHotspotPlaceConverter markerOffsetToHotspotPlaceConverter) {
    this.markerOffsetToHotspotPlaceConverter = markerOffsetToHotspotPlaceConverter;
  }

  @Override
  public MarkerOverlayItem convert(Marker marker) {
    MarkerOverlayItem item = new MarkerOverlayItem(marker.getId(), marker.getTitle(), marker.getSubtitle(), new GeoPoint(marker.getLatitude(), marker.getLongitude()));

    // The item's own drawable is fully transparent; the marker's MarkerIcon values are not read in
    // this converter.
    item.setMarker(new ColorDrawable(Color.TRANSPARENT));
    // The anchor follows the marker's Offset, e.g. TOP_CENTER yields HotspotPlace.TOP_CENTER.
    item.setMarkerHotspot(markerOffsetToHotspotPlaceConverter.convert(marker));

    return item;
  }

}

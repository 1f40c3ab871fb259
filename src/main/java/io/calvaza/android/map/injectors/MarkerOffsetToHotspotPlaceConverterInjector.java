/*
 * Static factory returning a fresh MarkerOffsetToHotspotPlaceConverter on each call; the converter
 * holds no state, so instances are interchangeable.
 */
package io.calvaza.android.map.injectors;

import io.calvaza.android.map.converters.MarkerOffsetToHotspotPlaceConverter;

public final class MarkerOffsetToHotspotPlaceConverterInjector {

  public static MarkerOffsetToHotspotPlaceConverter markerOffsetToHotspotPlaceConverter() {
    return new MarkerOffsetToHotspotPlaceConverter();
  }

}

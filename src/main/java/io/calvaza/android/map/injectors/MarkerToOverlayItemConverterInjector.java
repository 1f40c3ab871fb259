/*
 * Static factory that assembles a MarkerToOverlayItemConverter, taking its offset-to-hotspot
 * dependency from the sibling injector; each call builds a new pair of objects.
 */
package io.calvaza.android.map.injectors;

import static io.calvaza.android.map.injectors.MarkerOffsetToHotspotPlaceConverterInjector.markerOffsetToHotspotPlaceConverter;

import io.calvaza.android.map.converters.MarkerToOverlayItemConverter;

public final class MarkerToOverlayItemConverterInjector {

  public static MarkerToOverlayItemConverter markerToOverlayItemConverter() {
    return new MarkerToOverlayItemConverter(markerOffsetToHotspotPlaceConverter());

  }

}

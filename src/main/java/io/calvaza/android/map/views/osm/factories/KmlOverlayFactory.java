package io.calvaza.android.map.views.osm.factories;

import reactive.Single;

import org.osmdroid.views.MapView;

/**
 * Turns a KML source URI into an overlay delivered as a Single.
 */
public interface KmlOverlayFactory {

    Single create(MapView mapView, String uri);

}

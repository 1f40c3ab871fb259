/*
 * Turns a KML location string into an Observable that emits a map overlay.
 */
package io.calvaza.android.map.views.osm.factories;

import rx.Observable;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public interface KmlOverlayFactory {

    Observable<Overlay> create(MapView mapView, String uri);

}

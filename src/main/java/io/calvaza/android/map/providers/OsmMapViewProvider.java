/*
 * Supplies an online OSM map view as a single-item observable.
 */
package io.calvaza.android.map.providers;

import android.content.Context;

import io.calvaza.android.map.MapView;
import io.calvaza.android.map.MapViewProvider;
import io.calvaza.android.map.views.osm.OnlineOsmMapView;

import rx.Observable;

public class OsmMapViewProvider implements MapViewProvider {

    @Override
    public Observable<MapView> get(Context context) {
        // The view is built when get is called, not on subscription, and every subscriber receives
        // that same instance.
        return Observable.<MapView>just(new OnlineOsmMapView(context));
    }
}

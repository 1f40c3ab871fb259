/*
 * Supplies a map view for a context asynchronously, as an rx Observable.
 */
package io.calvaza.android.map;

import android.content.Context;

import rx.Observable;

public interface MapViewProvider {

    Observable<MapView> get(Context context);
}

/*
 * Holds a target and two arguments and makes a deferred call when get() runs, picking the call by
 * kind: 0 fetches a route between two points, 1 loads POI list items for two strings, and any
 * other value turns JSON entries into data with a converter.
 */
package io.calvaza.app.managers;

import io.reactivex.rxjava3.functions.Supplier;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.map.routing.APIRoutePoint;
import io.calvaza.app.repository.DataTourRepository;
import io.calvaza.app.repository.tiles.UiTilesRepository;

public final class ArgsSwitchSupplier implements g {
    public final Object first;
    public final int kind;
    public final Object second;
    public final Object target;

    public ArgsSwitchSupplier(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
    }

    @Override // Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return OkHttpRouteManager.invokeRoute((OkHttpRouteManager) this.target, (APIRoutePoint) this.first, (APIRoutePoint) this.second);
            case 1:
                return DataTourRepository.loadPoiListItems((DataTourRepository) this.target, (String) this.first, (String) this.second);
            // Every kind other than 0 and 1, negatives included, falls through to the tiles call,
            // so an unexpected kind casts the target to UiTilesRepository.
            default:
                return UiTilesRepository.jsonToEntriesHelper((UiTilesRepository) this.target, (String) this.first, (Converter) this.second);
        }
    }
}

/*
 * On success, joins the categories given at construction to the fetched POIs through
 * DataManager.attachCategories and hands the result to the delegate inherited from
 * HandlerCallback.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;

/**
 * Joins the fetched exterior POIs with the POI categories received before, and passes them on.
 */
public class PoiListCallback2 extends HandlerCallback {
    public final BuildingOutdoorPoisCallback owner;
    public final Collection categories;

    public PoiListCallback2(BuildingOutdoorPoisCallback owner, Handler handler, Collection categories) {
        super(handler);
        this.owner = owner;
        this.categories = categories;
    }

    @Override
    public void onSuccess(Object pois) {
        // The result is cast to a raw Collection, so a result of any other type throws
        // ClassCastException here.
        delegate.onSuccess(DataManager.attachCategories(owner.client, categories, (Collection) pois));
    }
}

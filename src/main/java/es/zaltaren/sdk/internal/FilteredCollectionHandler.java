/*
 * Handles a loaded collection by passing it to DataManager.attachCategories, together with the
 * owner's source and the filters given at construction, and forwarding the result to the owner's
 * handler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;

public class FilteredCollectionHandler extends HandlerCallback {

    public final PoiListCallback owner;
    public final Collection filters;

    public FilteredCollectionHandler(PoiListCallback poiListCallback, Handler handler, Collection collection) {
        super(handler);
        this.owner = poiListCallback;
        this.filters = collection;
    }

    @Override
    public void onSuccess(Object obj) {
        // The result must be a Collection, otherwise this cast throws ClassCastException.
        Collection collection = (Collection) obj;
        Collection filteredCollection = DataManager.attachCategories(this.owner.source, collection, this.filters);
        this.owner.handler.onSuccess(filteredCollection);
    }
}

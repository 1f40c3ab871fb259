/*
 * Continues a POI list request by loading the POI categories the result needs. onSuccess wraps the
 * POIs in a FilteredCollectionHandler and builds request options from poiRequest. It then calls
 * fetchPoiCategories, whose result goes through a MainThreadHandler to a PoiCategoriesCallback
 * that reports to that same FilteredCollectionHandler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PoiListCallback extends HandlerCallback {
    public final String categoryIdentifier;
    public final Handler handler;
    public final DataManager source;
    public final FetchOptionsHolder poiRequest;

    public PoiListCallback(DataManager source, Handler outerHandler, String categoryIdentifier, FetchOptionsHolder poiRequest, Handler handler) {
        super(outerHandler);
        this.source = source;
        this.categoryIdentifier = categoryIdentifier;
        this.poiRequest = poiRequest;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a Collection of Poi. Any other type fails this cast with a
        // ClassCastException.
        Collection<Poi> pois = (Collection<Poi>) result;
        List<String> categories = null;
        // Categories are narrowed only when a category identifier was given and exactly one POI
        // came back. In every other case null is passed as the category list.
        if (categoryIdentifier != null && pois.size() == 1) {
            Poi poi = pois.iterator().next();
            // The copy keeps the add below from changing the POI's own collection. Example: ids
            // ["a","b"] with main id "c" give ["a","b","c"], and the main id can appear twice if
            // it is already in the list.
            categories = new ArrayList<>(poi.getCategoryIdentifiers());
            categories.add(poi.getCategoryIdentifier());
        }
        FilteredCollectionHandler poisHandler = new FilteredCollectionHandler(this, handler, pois);
        CacheRepositoryFacade repository = source.repository;
        RequestOptionsImpl cleanupCallback = poiRequest.build();
        PoiCategoriesCallback fetchHandler = new PoiCategoriesCallback(source, poisHandler, poiRequest, poisHandler);
        repository.fetchPoiCategories(categories, cleanupCallback, new MainThreadHandler(repository, fetchHandler));
    }
}

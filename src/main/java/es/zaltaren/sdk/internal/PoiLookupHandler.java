/*
 * Picks one POI out of a fetched collection by identifier. onSuccess scans the items in order and
 * gives the first whose identifier equals poiIdentifier to poiHandler. If none matches, poiHandler
 * gets a 404 error naming the identifier. The items must be Poi instances, and the DataManager
 * argument is not stored.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;

public class PoiLookupHandler extends HandlerCallback {

    public final String poiIdentifier;
    public final Handler poiHandler;

    public PoiLookupHandler(DataManager dataManager, Handler handler, String poiIdentifier, Handler poiHandler) {
        super(handler);
        this.poiIdentifier = poiIdentifier;
        this.poiHandler = poiHandler;
    }

    @Override
    public void onSuccess(Object result) {
        for (Object item : (Collection) result) {
            Poi poi = (Poi) item;
            if (poi.getIdentifier().equals(this.poiIdentifier)) {
                this.poiHandler.onSuccess(poi);
                return;
            }
        }
        SdkError.Builder errorBuilder = ErrorFactory.createBaseError();
        errorBuilder.code = 404;
        errorBuilder.message = "Resource not found, identifier is: " + this.poiIdentifier;
        this.poiHandler.onFailure(new SdkError(errorBuilder));
    }
}

/*
 * Hands a fetched building list to the external handler first. Then, if the request options ask
 * for preloaded images, it has the repository download floor images for those buildings into the
 * cache.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.List;

public class ListResultCallback2 extends HandlerCallback {

    public final DataManager dataManager;
    public final Handler externalCallback;
    public final FetchOptionsHolder request;

    public ListResultCallback2(DataManager endpoints, Handler workerHandler, Handler externalCallback, FetchOptionsHolder request) {
        super(workerHandler);
        this.dataManager = endpoints;
        this.externalCallback = externalCallback;
        this.request = request;
    }

    @Override
    public void onSuccess(Object result) {
        List buildings = (List) result;
        this.externalCallback.onSuccess(buildings);
        // The caller already has the list before any image download is started.
        if (((RequestOptionsImpl) this.request.build()).preloadImages) {
            this.dataManager.repository.downloadFloorImagesToCache(buildings, this.request.build());
        }
    }
}

/*
 * Handles a successful POI-category fetch. When the built request options ask to preload images,
 * it starts two icon loads per category, one with the flag true and one with it false. Each load
 * gets fresh options, an empty handler and its own byte-array reader. The categories are then
 * forwarded to the caller's handler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;

public class PoiCategoriesCallback extends HandlerCallback {

    public final DataManager poiService;
    public final Handler callback;
    public final FetchOptionsHolder sessionProvider;

    public PoiCategoriesCallback(
            DataManager poiService,
            Handler cleanHandler,
            FetchOptionsHolder provider,
            Handler callback) {

        super(cleanHandler);

        this.poiService = poiService;
        this.sessionProvider = provider;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object definedResult) {
        Collection<PoiCategory> result = (Collection<PoiCategory>) definedResult;

        // build() is cast to RequestOptionsImpl only to read preloadImages. The loop calls build()
        // again for each category so that each pair of loads gets its own options.
        RequestOptionsImpl opts = (RequestOptionsImpl) this.sessionProvider.build();

        // Icon results go to Handler.EMPTY_HANDLER, so they never change what is passed to
        // callback.
        if (opts.preloadImages) {
            for (PoiCategory poiCat : result) {
                RequestOptionsImpl options = this.sessionProvider.build();
                this.poiService.repository.loadPoiCategoryIcon(
                        poiCat,
                        true,
                        options,
                        Handler.EMPTY_HANDLER,
                        new ByteArrayStreamReader());
                this.poiService.repository.loadPoiCategoryIcon(
                        poiCat,
                        false,
                        options,
                        Handler.EMPTY_HANDLER,
                        new ByteArrayStreamReader());
            }
        }
        callback.onSuccess(result);
    }

}

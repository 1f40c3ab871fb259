/*
 * Handles a Bitmap result by starting a second load. On success the bitmap is not used. Instead it
 * asks DaoProvider.client to load the category icon with the flag true and the same settings. It
 * passes a PoiCategoryIconHandler2, which wraps the callback and error reporter, and a
 * BitmapStreamReader. On failure it records the error through BuildingOwner and forwards it to the
 * String callback.
 */
package es.zaltaren.sdk.internal;

import android.graphics.Bitmap;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.utils.Handler;

public final class PoiCategoryIconHandler implements Handler<Bitmap> {

    public final PoiCategory category;
    public final NetworkOptionsParcelable settings;
    public final Handler<String> callback;
    public final BuildingOwner errorReporter;

    public PoiCategoryIconHandler(
            PoiCategory category,
            NetworkOptionsParcelable settings,
            Handler<String> callback,
            BuildingOwner errorReporter
    ) {
        this.category = category;
        this.settings = settings;
        this.callback = callback;
        this.errorReporter = errorReporter;
    }

    @Override // Handler
    public void onSuccess(Bitmap data) {
        CacheRepositoryFacade repository = DaoProvider.client;
        repository.loadPoiCategoryIcon(
                category, true,
                settings,
                new PoiCategoryIconHandler2(callback, errorReporter),
                new BitmapStreamReader()
        );
    }

    @Override // Handler
    public void onFailure(Error error) {
        // The error is recorded before the callback is told of it.
        BuildingOwner.recordError(errorReporter, error);
        callback.onFailure(error);
    }

}

/*
 * Adapts a Bitmap handler to a String handler. The bitmap itself is dropped and a fixed message is
 * reported instead, while failures are first recorded on the BuildingOwner.
 */
package es.zaltaren.sdk.internal;

import android.graphics.Bitmap;

import es.zaltaren.sdk.utils.Handler;

/**
 * Reports that the POI category icons were obtained.
 */
public final class PoiCategoryIconHandler2 implements Handler<Bitmap> {

    public final Handler<String> callback;
    public final BuildingOwner iconLoader;

    public PoiCategoryIconHandler2(Handler<String> handler, BuildingOwner buildingOwner) {
        this.callback = handler;
        this.iconLoader = buildingOwner;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // Recorded before forwarding, so the owner holds the error even if the callback throws.
        BuildingOwner.recordError(this.iconLoader, error);
        this.callback.onFailure(error);
    }

    @Override
    public void onSuccess(Bitmap obj) { // no se usa ese Bitmap nunca
        this.callback.onSuccess("poiCategory icons obtained");
    }
}

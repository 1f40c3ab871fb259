/*
 * Counts completions of a batch of POI-category icon loads that share one counter. Each success or
 * failure increments the shared IntRef, and failures are first recorded on the loader. When the
 * count reaches total, the listener gets the loader's recorded error if there is one, otherwise a
 * success message.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.utils.Handler;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PoiCategoryIconCallback implements Handler {
    public final BuildingOwner loader;
    public final PoiCategory category;
    public final Ref.IntRef counter;
    public final int total;
    public final Handler<String> listener;

    public PoiCategoryIconCallback(BuildingOwner loader, PoiCategory category, Ref.IntRef counter, int total, Handler<String> listener) {
        this.loader = loader;
        this.category = category;
        this.counter = counter;
        this.total = total;
        this.listener = listener;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        Intrinsics.checkNotNull(error, "error");
        BuildingOwner.recordError(loader, error);
        ++counter.element;
        // The test is for equality, not >=, so the listener fires only on the completion that
        // brings the count exactly to total. With a total of 3, it fires on the third callback.
        if (counter.element == total) {
            listener.onFailure(loader.error);
        }
    }

    @Override
    public void onSuccess(Object definedResult) {
        String icon = (String) definedResult;
        String TAG = this.loader.TAG;
        String.valueOf("finished loading caticon for " + category.getName());
        ++counter.element;
        if (counter.element == total) {
            es.zaltaren.sdk.error.Error error = loader.error;
            if (error != null) {
                listener.onFailure(error);
            } else {
                listener.onSuccess("Poi categories downloaded");
            }
        }
    }
}

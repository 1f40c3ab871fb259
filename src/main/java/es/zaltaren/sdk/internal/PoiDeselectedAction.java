/*
 * Function object that forwards a deselected POI from the JS bridge to the map controller's
 * deselection callback, wrapped in an OnPoiDeselectedResult.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.wayfinding.OnPoiDeselectedCallback;
import es.zaltaren.sdk.wayfinding.OnPoiDeselectedResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PoiDeselectedAction extends Lambda<Unit> implements Function1<Poi, Unit> {
    public final JsMessageBridge holder;

    public PoiDeselectedAction(JsMessageBridge jsMessageBridge) {
        super(1);
        this.holder = jsMessageBridge;
    }

    @Override
    public Unit invoke(Poi poi) {
        WebMapController wayfindingState = this.holder.mapViewControllerImpl;
        OnPoiDeselectedCallback onPoiDeselectedCallback = wayfindingState.poiDeselectedCallback;
        // When no callback is registered the event is dropped; Unit is returned either way.
        if (onPoiDeselectedCallback != null) {
            onPoiDeselectedCallback.onPoiDeselected(new OnPoiDeselectedResult(poi));
        }
        return Unit.INSTANCE;
    }
}

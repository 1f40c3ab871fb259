/*
 * A one-argument function object that, each time it is invoked with a Poi, looks up the callback
 * on the bridge's map controller and passes it an OnPoiSelectedResult.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.wayfinding.OnPoiSelectedCallback;
import es.zaltaren.sdk.wayfinding.OnPoiSelectedResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards a selected POI to the registered {@link OnPoiSelectedCallback}, if any.
 */
public final class PoiSelectionForwarder extends Lambda<Unit> implements Function1<Poi, Unit> {

    public final JsMessageBridge owner;

    public PoiSelectionForwarder(JsMessageBridge jsMessageBridge) {
        super(1);
        this.owner = jsMessageBridge;
    }

    @Override
    public Unit invoke(Poi poi) {
        Intrinsics.checkNotNullParameter(poi, "poi");
        WebMapController controller = owner.mapViewControllerImpl;
        // Throws NullPointerException when the bridge has no controller, before the callback is
        // read.
        controller.getClass();
        // The callback is read on every call, so one set or cleared after construction takes
        // effect. With none set, the POI is dropped and Unit is still returned.
        OnPoiSelectedCallback onPoiSelectedCallback = controller.poiSelectedCallback;
        if (onPoiSelectedCallback != null) {
            onPoiSelectedCallback.onPoiSelected(new OnPoiSelectedResult(poi));
        }
        return Unit.INSTANCE;
    }
}

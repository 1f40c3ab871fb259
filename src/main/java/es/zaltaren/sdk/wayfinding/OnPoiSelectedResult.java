/*
 * Immutable holder of the selected Poi. The field and getPoi give the same reference, and the
 * constructor does not reject null.
 */
package es.zaltaren.sdk.wayfinding;

import es.zaltaren.sdk.model.cartography.Poi;

/**
 * The POI selected on the MapView.
 */
public final class OnPoiSelectedResult {
    public final Poi poi;

    public OnPoiSelectedResult(Poi poi) {
        this.poi = poi;
    }

    public Poi getPoi() {
        return poi;
    }
}

/*
 * Immutable holder of the deselected Poi. The field and getPoi give the same reference, and the
 * constructor does not reject null.
 */
package es.zaltaren.sdk.wayfinding;

import es.zaltaren.sdk.model.cartography.Poi;

/**
 * The POI deselected on the MapView.
 */
public final class OnPoiDeselectedResult {
    public final Poi poi;

    public OnPoiDeselectedResult(Poi poi) {
        this.poi = poi;
    }

    public Poi getPoi() {
        return poi;
    }
}

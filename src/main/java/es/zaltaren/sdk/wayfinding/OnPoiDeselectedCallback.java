/*
 * Callback with a single method, so a lambda can receive each deselection result.
 */
package es.zaltaren.sdk.wayfinding;

/**
 * Called when a POI is deselected on the MapView.
 */
public interface OnPoiDeselectedCallback {
    void onPoiDeselected(OnPoiDeselectedResult result);
}

/*
 * Callback with a single method, so a lambda can receive each selection result.
 */
package es.zaltaren.sdk.wayfinding;

/**
 * Called when a POI is selected on the MapView.
 */
public interface OnPoiSelectedCallback {
    void onPoiSelected(OnPoiSelectedResult result);
}

/*
 * Callback with a single method, so a lambda can receive each clicked-link result.
 */
package es.zaltaren.sdk.wayfinding;

/**
 * Called when a link outside the viewer domain is clicked on the MapView.
 */
public interface OnExternalLinkClickedCallback {
    void onExternalLinkClicked(OnExternalLinkClickedResult result);
}

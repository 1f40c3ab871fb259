/*
 * Callbacks a keyboard POI search uses to show input, toggle an error and open a POI.
 */
package io.calvaza.app.mvp.views.search;

public interface PoiKeyboardSearchView {
    void displayEntry(String entry);

    void displayError();

    void hideError();

    void openPoi(String poiId);
}

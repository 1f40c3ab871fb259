/*
 * Callbacks a text POI search uses to list matching items and toggle a no-result state.
 */
package io.calvaza.app.mvp.views.search;

import io.calvaza.app.mvp.bean.PoiListItem;

import java.util.List;

public interface PoiTextSearchView {
    void displayResults(List<PoiListItem> items);
    void showNoResult();
    void hideNoResult();
}

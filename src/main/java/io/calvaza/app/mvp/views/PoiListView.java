/*
 * View for a POI list: a header with title and category, the items, and an explore button.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.BasicPoi;

import java.util.List;

public interface PoiListView {

    void displayHeader(String title, String category);

    void displayItems(List<BasicPoi> poiItems);

    void displayExploreButton();
}

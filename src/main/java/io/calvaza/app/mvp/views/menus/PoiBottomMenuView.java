/*
 * The view for a POI bottom menu: its two options and a progress indicator.
 */
package io.calvaza.app.mvp.views.menus;

public interface PoiBottomMenuView {

    void displayBookmarkOption(boolean isBookmarked);

    void displayShareOption();

    void displayProgressView();

    void hideProgressView();
}

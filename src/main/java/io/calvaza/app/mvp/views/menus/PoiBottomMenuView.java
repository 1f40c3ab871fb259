package io.calvaza.app.mvp.views.menus;

public interface PoiBottomMenuView {

    void displayBookmarkOption(boolean showAddBookmarkView);

    void displayShareOption();

    void displayProgressView();

    void hideProgressView();
}

/*
 * Shows a list of asset media and marks one as selected by its index.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.AssetMedia;

import java.util.List;

public interface MediaView {

    void displayMedias(List<AssetMedia> medias);

    void setSelection(int selectedIndex);
}

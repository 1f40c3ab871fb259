/*
 * View for a recognition search: binds nearby POIs, reports a recognition failure, and shows a
 * bottom bar.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.BasicPoi;

import java.util.List;

public interface PoiWikitudeSearchView {

    void bindNearbyPois(List<BasicPoi> pois);

    void displayRecognitionFailed();

    void displayBottomBar();
}

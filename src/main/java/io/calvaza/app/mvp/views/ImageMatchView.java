/*
 * View for image matching results: progress, the matched POIs, a failure carrying its Throwable,
 * or opening one POI by id.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.BasicPoi;

import java.util.List;

public interface ImageMatchView {

    void displayProgress(boolean visible);

    void displayMatchedPois(List<BasicPoi> pois);

    void displayNoMatchedPois(Throwable e);

    void displayPoi(String poiId);
}

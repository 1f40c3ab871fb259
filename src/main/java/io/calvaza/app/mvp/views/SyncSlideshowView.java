/*
 * View that renders the one SyncSlideshow handed to displaySyncSlideshow.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.SyncSlideshow;

public interface SyncSlideshowView {

    void displaySyncSlideshow(SyncSlideshow syncSlideshow);
}

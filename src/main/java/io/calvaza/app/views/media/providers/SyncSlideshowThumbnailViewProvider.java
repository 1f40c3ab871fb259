/*
 * Creates a SyncSlideshowThumbnailView for SYNC_SLIDESHOW assets and returns null for any other
 * type, letting a composite move on; start and pause do nothing here.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.view.View;

import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.media.MediaViewProvider;
import io.calvaza.app.views.media.syncslideshow.SyncSlideshowThumbnailView;

public class SyncSlideshowThumbnailViewProvider implements MediaViewProvider {
    @Override
    public View createViewFor(Context context, AssetUri assetUri) {
        if (assetUri.getType() == AssetType.SYNC_SLIDESHOW) {
            return new SyncSlideshowThumbnailView(context, assetUri);
        }
        return null;
    }

    @Override
    public void onViewPause(View pausedView) {

    }

    @Override
    public void onViewStart(View startedView) {

    }
}

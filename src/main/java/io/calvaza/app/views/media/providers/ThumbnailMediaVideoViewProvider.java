/*
 * Creates a DefaultVideoView around a FixedVideoView for VIDEO assets and loads the asset into it,
 * returning null for other types. Unlike DefaultMediaVideoViewProvider, its start and pause hooks
 * do nothing.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.view.View;

import io.calvaza.android.player.video.views.FixedVideoView;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.media.MediaViewProvider;
import io.calvaza.app.views.media.video.DefaultVideoView;

public class ThumbnailMediaVideoViewProvider implements MediaViewProvider {

    @Override
    public View createViewFor(Context context, AssetUri assetUri) {
        if (assetUri.getType() == AssetType.VIDEO) {
            DefaultVideoView defaultVideoView = new DefaultVideoView(context, new FixedVideoView(context));
            defaultVideoView.load(assetUri);
            return defaultVideoView;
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

/*
 * Creates a playable video page for VIDEO assets and plays or pauses it as the pager starts or
 * leaves that page; other asset types get null.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.view.View;

import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.views.AbsVideoView;
import io.calvaza.android.player.video.views.ExtendedVideoView;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.media.MediaViewProvider;

public class DefaultMediaVideoViewProvider implements MediaViewProvider {
    @Override
    public View createViewFor(Context context, AssetUri assetUri) {
        if (assetUri.getType() == AssetType.VIDEO) {
            ExtendedVideoView video = new ExtendedVideoView(context, R.layout.transparent_player_view);
            // The track is identified by the asset id and points at the asset's URI.
            VideoTrack videoTrack = VideoTrack.Builder.videoTrack().withTrackId(assetUri.getAssetId()).withUri(assetUri.getUri()).build();
            video.load(videoTrack);
            return video;
        }
        return null;
    }

    @Override
    public void onViewPause(View pausedView) {
        // Acts on any AbsVideoView, whichever provider created it, and leaves other views alone;
        // onViewStart uses the same check.
        if (pausedView instanceof AbsVideoView) {
            ((AbsVideoView) pausedView).pause();
        }
    }

    @Override
    public void onViewStart(View startedView) {
        if (startedView instanceof AbsVideoView) {
            ((AbsVideoView) startedView).play();
        }
    }
}

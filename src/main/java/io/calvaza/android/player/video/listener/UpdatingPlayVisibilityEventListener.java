/*
 * Shows a single play view only when the player is neither playing nor buffering, refreshed on
 * each state change and whenever a view is attached.
 */
package io.calvaza.android.player.video.listener;

import android.view.View;

import io.calvaza.android.player.video.views.AbsVideoView;

public class UpdatingPlayVisibilityEventListener extends NoOpVideoEventListener {

    private final AbsVideoView videoView;
    /**
     * Starts null, so state changes before setView only record the buffering flag.
     */
    private View playView;
    private boolean isBuffering;

    public UpdatingPlayVisibilityEventListener(AbsVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 2 = buffering
        isBuffering = playbackState == 2;
        refreshVisibility();
    }

    private void refreshVisibility() {
        if (playView != null) {
            playView.setVisibility(!videoView.isPlaying() && !isBuffering
                    ? View.VISIBLE
                    : View.GONE);
        }
    }

    public void setView(View playView) {
        this.playView = playView;
        // Applies the current state to the newly attached view right away.
        refreshVisibility();
    }

}

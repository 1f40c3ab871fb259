/*
 * Keeps play and pause views in step with the player: the pause view shows while the view is
 * playing, the play view otherwise, and both are disabled while buffering.
 */
package io.calvaza.android.player.video.listener;

import android.view.View;

import io.calvaza.android.player.video.views.AbsVideoView;

public class UpdatingPlayPauseButtonsVisibilityEventListener extends NoOpVideoEventListener {

    private final AbsVideoView videoView;
    private View playView;
    private View pauseView;
    private boolean isBuffering;

    public UpdatingPlayPauseButtonsVisibilityEventListener(AbsVideoView videoView,
                                                           View playView,
                                                           View pauseView) {
        this.videoView = videoView;
        this.playView = playView;
        this.pauseView = pauseView;
        // Sets the starting state at once; isBuffering is false then, so both views begin enabled.
        refreshVisibility();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 2 = buffering
        isBuffering = playbackState == 2;
        refreshVisibility();
    }

    private void refreshVisibility() {
        // Either view may be null and is then skipped, so one control can be used alone.
        if (playView != null) {
            playView.setEnabled(!isBuffering);
            playView.setVisibility(videoView.isPlaying()
                    ? View.GONE
                    : View.VISIBLE);
        }
        if (pauseView != null) {
            pauseView.setEnabled(!isBuffering);
            pauseView.setVisibility(videoView.isPlaying()
                    ? View.VISIBLE
                    : View.GONE);
        }
    }

}

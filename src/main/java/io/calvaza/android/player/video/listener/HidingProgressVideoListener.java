/*
 * Shows the progress view only while the player buffers and removes it from layout (GONE) for
 * every other state, updated on each state change.
 */
package io.calvaza.android.player.video.listener;

import android.view.View;

public class HidingProgressVideoListener extends NoOpVideoEventListener {

    private final View progressView;

    public HidingProgressVideoListener(View progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 2 = buffering
        progressView.setVisibility(playbackState == 2
                ? View.VISIBLE
                : View.GONE);
    }
}

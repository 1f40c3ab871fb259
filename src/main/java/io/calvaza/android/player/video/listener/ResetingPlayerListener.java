/*
 * When playback ends, rewinds the view to position 0 and pauses it, so a later play starts the
 * video again from its beginning.
 */
package io.calvaza.android.player.video.listener;

import io.calvaza.android.player.video.views.AbsVideoView;

public class ResetingPlayerListener extends NoOpVideoEventListener {

    private final AbsVideoView videoView;

    public ResetingPlayerListener(AbsVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 4 = ended
        if (playbackState == 4) {
            videoView.seekTo(0);
            videoView.pause();
        }
    }

}

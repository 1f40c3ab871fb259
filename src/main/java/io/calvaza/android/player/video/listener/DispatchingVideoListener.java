/*
 * Turns raw player state changes into play, pause and end callbacks on the listener, each carrying
 * the track the view is showing at that moment.
 */
package io.calvaza.android.player.video.listener;

import io.calvaza.android.player.video.CalvazaVideoListener;
import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.views.AbsVideoView;

public class DispatchingVideoListener extends NoOpVideoEventListener {

    private final AbsVideoView videoView;
    private final CalvazaVideoListener calvazaVideoListener;
    /**
     * Set by the first ready state with playWhenReady; pause and end are reported only while it is
     * set, so neither fires before a play.
     */
    private boolean isPlaying;

    public DispatchingVideoListener(AbsVideoView videoView, CalvazaVideoListener calvazaVideoListener) {
        this.videoView = videoView;
        this.calvazaVideoListener = calvazaVideoListener;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        VideoTrack currentTrack = videoView.getCurrentTrack();
        // Without a track no callback fires and the flag stays as it was.
        if (currentTrack == null) {
            return;
        }

        // 3 = ready, 4 = ended
        if (playbackState == 3) {
            if (playWhenReady) {
                isPlaying = true;
                calvazaVideoListener.onVideoPlay(currentTrack);
            } else if (isPlaying) {
                calvazaVideoListener.onVideoPause(currentTrack);
            }
        } else if (playbackState == 4 && isPlaying) {
            this.isPlaying = false;
            calvazaVideoListener.onVideoEnd(currentTrack);
        }
    }


}

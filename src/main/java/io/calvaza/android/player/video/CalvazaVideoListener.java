/*
 * Callback contract for play, pause and end events, each carrying the VideoTrack concerned, and
 * NO_OP ignores all three and is the default listener in CalvazaVideo.Configuration.
 */
package io.calvaza.android.player.video;

import io.calvaza.android.player.video.models.VideoTrack;

public interface CalvazaVideoListener {

    CalvazaVideoListener NO_OP = new CalvazaVideoListener() {
        @Override
        public void onVideoPlay(VideoTrack videoTrack) {

        }

        @Override
        public void onVideoPause(VideoTrack videoTrack) {

        }

        @Override
        public void onVideoEnd(VideoTrack videoTrack) {

        }
    };

    void onVideoPlay(VideoTrack videoTrack);

    void onVideoPause(VideoTrack videoTrack);

    void onVideoEnd(VideoTrack videoTrack);

}

/*
 * While the view plays, saves the current track's position to the repository every 500 ms through
 * a self-reposting Handler task, started by a state change that finds the view playing.
 */
package io.calvaza.android.player.video.listener;

import android.os.Handler;

import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.repository.PositionRepository;
import io.calvaza.android.player.video.views.AbsVideoView;

public class PersistingPositionsListener extends NoOpVideoEventListener implements Runnable {

    private final AbsVideoView videoView;
    private final PositionRepository positionRepository;
    /**
     * Created on the constructing thread, so it runs this task on that thread's Looper.
     */
    private final Handler handler = new Handler();

    public PersistingPositionsListener(AbsVideoView videoView, PositionRepository positionRepository) {
        this.videoView = videoView;
        this.positionRepository = positionRepository;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (videoView.isPlaying()) {
            handler.post(this);
        }
    }

    @Override
    public void run() {
        if (videoView.isPlaying()) {
            VideoTrack currentTrack = videoView.getCurrentTrack();
            if (currentTrack != null) {
                positionRepository.savePosition(currentTrack.getTrackId(), videoView.getPosition());
            }
            // Reposting only inside the playing check ends the loop once playback stops.
            handler.postDelayed(this, 500);
        }
    }
}

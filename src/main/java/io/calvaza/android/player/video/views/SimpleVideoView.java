/*
 * Plays video with position saving and restoring per track, a reset listener, pause on tap, and an
 * optional outside play button. Constructor listeners handle saving and resetting. load seeks to
 * the saved position, and attachPlayButton wires a button that plays on click while the visibility
 * listener shows or hides it.
 */
package io.calvaza.android.player.video.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.listener.PersistingPositionsListener;
import io.calvaza.android.player.video.listener.ResetingPlayerListener;
import io.calvaza.android.player.video.listener.UpdatingPlayVisibilityEventListener;
import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.repository.PositionRepository;

public class SimpleVideoView extends AbsVideoView {

    private final PositionRepository positionRepository = CalvazaVideo.getPositionRepository();
    /**
     * Held in a field so attachPlayButton can hand it the button after construction.
     */
    private final UpdatingPlayVisibilityEventListener updatingPlayVisibilityEventListener = new UpdatingPlayVisibilityEventListener(this);

    public SimpleVideoView(Context context) {
        this(context, null);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        player.addListener(new PersistingPositionsListener(this, positionRepository));
        player.addListener(new ResetingPlayerListener(this));
        player.addListener(updatingPlayVisibilityEventListener);
        wrapper.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any tap release pauses. Touches are consumed only while isPlaying() is true, so
                // they pass on when paused.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    pause();
                }
                return isPlaying();
            }
        });
    }

    @Override
    public boolean load(VideoTrack videoTrack) {
        boolean loadingStatus = super.load(videoTrack);
        if (loadingStatus && videoTrack != null) {
            // A track with no saved position starts at 0; a failed load or a null track returns
            // false without seeking.
            long position = positionRepository.getSavedPosition(videoTrack.getTrackId(), 0);
            player.seekTo(player.getCurrentWindowIndex(), position);
            return true;
        }
        return false;
    }

    /**
     * Can be called any time after construction: the listener drives the button's visibility, and
     * a click on it calls play().
     */
    public void attachPlayButton(View playButton) {
        updatingPlayVisibilityEventListener.setView(playButton);
        playButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }
}

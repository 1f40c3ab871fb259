/*
 * Plays video under an overlay of playback controls: play, pause and volume buttons, position and
 * duration labels, and a seek bar. The constructor inflates the controls layout into wrapper,
 * looks up the controls, and registers player listeners that save positions, reset the player,
 * show the controls at the end, switch the play/pause buttons and refresh progress. While playing,
 * the progress refresh posts itself again every 250 ms. The controls fade out after a delay, and
 * taps toggle them only while playing. load resumes each track from its saved position.
 */
package io.calvaza.android.player.video.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import io.calvaza.android.player.video.R;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.listener.NoOpVideoEventListener;
import io.calvaza.android.player.video.listener.PersistingPositionsListener;
import io.calvaza.android.player.video.listener.ResetingPlayerListener;
import io.calvaza.android.player.video.listener.UpdatingPlayPauseButtonsVisibilityEventListener;
import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.repository.PositionRepository;
import io.calvaza.android.player.video.utils.ViewUtils;
import io.calvaza.android.player.video.views.listeners.NoOpAnimationListener;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.android.utils.views.seekable.SeekableView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;


public class ExtendedVideoView extends AbsVideoView implements View.OnClickListener {


    /**
     * With the UTC zone set below, an elapsed 75000 ms formats as "01:15".
     */
    private static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("mm:ss", Locale.getDefault());
    /**
     * Used while isFirstDisplay is true, so the first auto-hide waits 5 s and later ones wait 3 s.
     */
    private static final long FIRST_DISPLAY_CONTROL_HIDE_DELAY = TimeUnit.SECONDS.toMillis(5);
    private static final long DEFAULT_CONTROL_HIDE_DELAY = TimeUnit.SECONDS.toMillis(3);

    static {
        // positions are durations, not wall-clock times
        TIME_FORMATTER.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private final PositionRepository positionRepository = CalvazaVideo.getPositionRepository();
    private final AudioManager audioManager = (AudioManager) ApplicationInjector
            .applicationContext()
            .getSystemService(Context.AUDIO_SERVICE);

    /**
     * Starts true so updateProgress keeps the "--:--" placeholders until the player reports a
     * state other than buffering.
     */
    private boolean isBuffering = true;
    /**
     * True at first because the inflated controls start visible; showControls and hideControls act
     * only when this flag is opposite to their goal.
     */
    private boolean areControlsVisible = true;
    /**
     * Cleared by the first real hide, which switches hideControlsWithDelay to the shorter delay.
     */
    private boolean isFirstDisplay = true;
    private View controlsView;

    private View playButton;
    private View pauseButton;
    private View volumeButton;
    private TextView positionTextView;
    private TextView durationTextView;
    private SeekableView seekBar;

    /**
     * Held in fields so removeCallbacks can cancel the same instance that was posted earlier.
     */
    private final Runnable updateProgressRunnable = new Runnable() {

        public void run() {
            updateProgress();
        }
    };

    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    public ExtendedVideoView(Context context) {
        this(context, null);
    }

    public ExtendedVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendedVideoView(Context context, int controlsLayoutRes) {
        this(context, null, 0, controlsLayoutRes);
    }

    public ExtendedVideoView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, -1);
    }

    /**
     * A controlsLayoutRes of -1 means none was given, so the layout comes from the controlsLayout
     * attribute, falling back to view_controls_default.
     */
    public ExtendedVideoView(Context context, AttributeSet attrs, int defStyle, int controlsLayoutRes) {
        super(context, attrs, defStyle);
        if(controlsLayoutRes == -1){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExtendedVideoView, defStyle, 0);
            controlsLayoutRes = typedArray.getResourceId(R.styleable.ExtendedVideoView_controlsLayout, R.layout.view_controls_default);
            typedArray.recycle();
        }
        // The layout must be added to wrapper before bindControls, because bindControls finds the
        // buttons through findViewById on this view.
        controlsView = LayoutInflater.from(context).inflate(controlsLayoutRes, null, false);
        wrapper.addView(controlsView);

        // Runs before the listeners are added, because the play/pause listener takes the
        // playButton and pauseButton references found here.
        bindControls();
        player.addListener(new PersistingPositionsListener(this, positionRepository));
        player.addListener(new ResetingPlayerListener(this));
        player.addListener(new ShowControlsOnEndPlayerListener());
        player.addListener(new UpdatingPlayPauseButtonsVisibilityEventListener(this, playButton, pauseButton));
        player.addListener(new UpdateProgressPlayerListener());

        // Only ACTION_UP toggles, so one tap toggles once. Returning isPlaying() consumes touches
        // only while playing; when paused, touches pass on and the controls stay as they are.
        wrapper.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(isPlaying()){
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        toggleControlsVisibility();
                    }
                }
                return isPlaying();
            }
        });
    }

    /**
     * A custom layout may lack some ids; the ViewUtils helpers receive these views as found, and
     * seekBarView checks for a null seekBar.
     */
    private void bindControls() {
        playButton = findViewById(R.id.video_player_play_button);
        pauseButton = findViewById(R.id.video_player_pause_button);
        volumeButton = findViewById(R.id.video_player_volume_button);
        positionTextView = (TextView) findViewById(R.id.video_player_time_progress);
        durationTextView = (TextView) findViewById(R.id.video_player_time_duration);
        seekBar = SeekableView.seekableViewFrom(findViewById(R.id.video_player_seek_bar));

        // Placeholders stay until the first progress update made outside buffering.
        ViewUtils.setText("--:--", durationTextView, positionTextView);
        ViewUtils.setIndeterminate(true, seekBarView());

        ViewUtils.setOnSeekListener(new SeekVideoListener(), seekBar);
        ViewUtils.setClickListenerSafely(this, playButton, pauseButton, volumeButton);
    }

    @Override
    public boolean load(VideoTrack videoTrack) {
        // Without a saved position the default 0 starts the track from the beginning. A failed
        // load or a null track returns false without seeking.
        boolean loadingStatus = super.load(videoTrack);
        if (loadingStatus && videoTrack != null) {
            long position = positionRepository.getSavedPosition(videoTrack.getTrackId(), 0);
            player.seekTo(player.getCurrentWindowIndex(), position);
            return true;
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Arms the first auto-hide. If the video is not playing when it fires, hideControls does
        // nothing and the controls stay.
        hideControlsWithDelay();
    }

    @Override
    public void onClick(View clickedView) {
        if (clickedView == playButton) {
            play();
        } else if (clickedView == pauseButton) {
            pause();
        } else if (clickedView == volumeButton) {
            // ADJUST_SAME leaves the volume unchanged; FLAG_SHOW_UI only brings up the system
            // volume panel for the music stream.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        }
    }



    /**
     * The constructor is private, so only the enclosing view creates and registers this listener.
     */
    public class UpdateProgressPlayerListener extends NoOpVideoEventListener {
        private UpdateProgressPlayerListener() {}

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // 2: buffering state
            isBuffering = (playbackState == 2);
            // Called on every state change: leaving buffering fills in the real times, and if
            // playing, it restarts the 250 ms refresh loop.
            updateProgress();
        }
    }

    public class ShowControlsOnEndPlayerListener extends NoOpVideoEventListener {
        private ShowControlsOnEndPlayerListener() {}

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // 4: ended state
            if(playbackState == 4){
                // Shows the controls at the end of playback so the play button can be reached
                // without a tap.
                showControls();
            }
        }
    }

    /**
     * Called by the state listener and by its own runnable. It fills the labels and seek bar only
     * outside buffering, then schedules the next pass if playing.
     */
    private void updateProgress() {
        if (!isBuffering) {
            long duration = player.getDuration();
            // duration not known yet
            if(duration == -9223372036854775807L) {
                ViewUtils.setText("--:--", durationTextView);
            } else{
                ViewUtils.setText(timeFormat(duration), durationTextView);
            }
            long currentPosition = player.getCurrentPosition();
            ViewUtils.setText(timeFormat(currentPosition), positionTextView);
            ViewUtils.setIndeterminate(false, seekBarView());
            // Max and progress are both in milliseconds: a duration of 120000 with position 30000
            // puts the thumb at a quarter.
            ViewUtils.setMax(((int) player.getDuration()), seekBar);
            ViewUtils.setProgress(((int) player.getCurrentPosition()), seekBar);
        }
        // Removing before posting keeps a single refresh loop even when a state change and the
        // runnable both call in. When playback stops, the loop ends until the next state change.
        removeCallbacks(updateProgressRunnable);
        if(isPlaying()){
            postDelayed(updateProgressRunnable, 250);
        }
    }

    private String timeFormat(long millisecond) {
        return TIME_FORMATTER.format(new Date(millisecond));
    }

    private void toggleControlsVisibility() {
        if (areControlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    private void hideControls() {
        // Hides only while playing, so a hide that fires after a pause leaves the controls on
        // screen.
        if (areControlsVisible && isPlaying()) {
            areControlsVisible = false;
            isFirstDisplay = false;
            // Cancels any pending auto-hide, since the hide is already happening.
            removeCallbacks(hideControlsRunnable);
            ObjectAnimator animator = ObjectAnimator.ofFloat(controlsView, "alpha", 0).setDuration(350);
            animator.addListener(new NoOpAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE after the fade so the faded controls take no taps or layout space.
                    controlsView.setVisibility(GONE);
                }
            });
            animator.start();
        }
    }

    private boolean hideControlsWithDelay() {
        // Returns whether the runnable was queued; a tap within the delay may already have hidden
        // the controls, which makes the later call a no-op.
        return postDelayed(hideControlsRunnable, isFirstDisplay ? FIRST_DISPLAY_CONTROL_HIDE_DELAY: DEFAULT_CONTROL_HIDE_DELAY);
    }

    private View seekBarView() {
        return seekBar == null ? null : seekBar.getView();
    }

    private void showControls() {
        if (!areControlsVisible) {
            areControlsVisible = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(controlsView, "alpha", 1).setDuration(350);
            animator.addListener(new NoOpAnimationListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Made VISIBLE at the start so the fade-in from alpha 0 is seen after a hide
                    // set GONE.
                    controlsView.setVisibility(VISIBLE);
                }
            });
            animator.start();
            // Each show arms a new auto-hide, so the controls fade again unless playback has
            // stopped.
            hideControlsWithDelay();
        }
    }

    public class SeekVideoListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Recorded when dragging starts, so playback resumes on release only if it was playing
         * before.
         */
        private boolean wasPlaying;

        private SeekVideoListener() {}

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            wasPlaying = isPlaying();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
            if(fromUser) {
                // While dragging, only the label follows the thumb; the player seeks once, on
                // release.
                ViewUtils.setText(timeFormat(progress), positionTextView);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if(ExtendedVideoView.this.seekBar != null){
                // The bar's max is the duration in ms, so its progress is the target position in
                // ms.
                seekTo(ExtendedVideoView.this.seekBar.getProgress());
                if (wasPlaying) {
                    play();
                }
            }
        }
    }
}

/*
 * A FrameLayout audio player widget that binds to the AudioPlayerService subclass named by the
 * playerService attribute and mirrors that service's state into an inflated layout in which every
 * control is optional. attachTrackData supplies a track list, currentTrack indexes into it, and
 * the previous and next buttons move that index. updatePlayerState recomputes the controls and
 * time labels. It runs when the service connects, on matching state broadcasts, every 300 ms while
 * playing, and after user actions. Attaching to a window registers the receiver, starts the tick
 * and binds the service, and detaching undoes all three. Track duration is computed on a single
 * background thread, and the text is posted back to the main thread.
 */
package io.calvaza.android.player.audio.view;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.PlayerServiceBridge;
import io.calvaza.android.player.audio.converter.TrackDataToDurationConverter;
import io.calvaza.android.player.audio.injector.AudioPlayerIntentInjector;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.android.utils.views.seekable.SeekableView;
import io.calvaza.lib.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PlayerView extends FrameLayout implements ServiceConnection,
    View.OnClickListener {

  /**
   * 300 ms serves as both the polling period and the seek bar animation length, so each animated
   * move ends at about the time the next tick arrives.
   */
  private static final long SEEK_BAR_PROGRESSION_TICK = 300;
  /**
   * Formats a millisecond count as minutes and seconds in UTC, so no local offset is added: 125000
   * becomes "02:05". The hour is not shown, so 3725000 ms (1 h 2 min 5 s) also prints "02:05".
   */
  private static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("mm:ss",
      Locale.getDefault());
  static {
    TIME_FORMATTER.setTimeZone(TimeZone.getTimeZone("UTC"));
  }
  private View backwardButton;
  private TextView currentPositionTextView;
  private TextView durationTextView;
  /**
   * Null when no duration load is pending. durationRunnable clears it when it finishes, and
   * cancelLoadDuration clears it when cancelling.
   */
  private Future<?> loadingDurationTask;
  private View nextButton;
  private OnProgressChangedListener onProgressChangedListener;
  private View pauseButton;
  private View playButton;
  private View previousButton;
  private View restartButton;
  private SeekableView seekBar;
  /**
   * True while the user drags the seek bar. setProgressSafely does not animate during a drag, so
   * the thumb is not pulled away from the finger.
   */
  private boolean seekbarTouched;
  private AudioPlayerService service;
  private TextView titleTextView;
  private View volumeButton;

  /**
   * Used only by the volume button.
   */
  private final AudioManager audioManager = (AudioManager) ApplicationInjector.applicationContext()
      .getSystemService(Context.AUDIO_SERVICE);
  private final Converter<TrackData, Long> trackDataToDurationConverter = new TrackDataToDurationConverter();
  /**
   * A single thread, so duration loads run one at a time in the order they were submitted.
   */
  private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
  /**
   * Bound to the main looper, so text set from the duration thread reaches the views on the UI
   * thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<TrackData> tracks = new ArrayList<>();
  /**
   * Reset to 0 on each attach, and moved by previous and next only within 0 to size - 1.
   */
  private int currentTrack = 0;
  /**
   * Replaced in pullAttributes. It is used for binding, for starting playback through the bridge
   * and for filtering broadcasts.
   */
  private Class<? extends AudioPlayerService> serviceClass = AudioPlayerService.class;
  private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Refreshes only when the broadcast's EXTRA_PLAYER_CLASS equals this view's service class
      // name, so views bound to other player services ignore it. A broadcast without the extra
      // gives null, which does not match.
      final String targetService = serviceClass.getName();
      final String actualService = intent
          .getStringExtra("io.calvaza.android.player.EXTRA_PLAYER_CLASS");

      if (targetService.equals(actualService)) {
        updatePlayerState();
      }
    }
  };
  private Runnable progressRunnable = new Runnable() {
    @Override
    public void run() {
      // Refreshes and notifies the listener only while playing, but the runnable always
      // reschedules itself. Polling therefore continues until onDetachedFromWindow removes it.
      if (service != null && service.isPlaying()) {
        updatePlayerState();

        if (onProgressChangedListener != null) {
          onProgressChangedListener.onProgressChanged(service.getCurrentPosition());
        }
      }

      postDelayed(this, SEEK_BAR_PROGRESSION_TICK);
    }
  };
  private Runnable durationRunnable = new Runnable() {
    @Override
    public void run() {
      // Runs on backgroundExecutor and reads currentTrack when it runs, not when it was submitted.
      // The result is posted to the main thread.
      final String duration = timeFormat(trackDataToDurationConverter.convert(tracks
          .get(currentTrack)));

      setTextSafely(duration, durationTextView);
      loadingDurationTask = null;
    }
  };
  /**
   * Set in pullAttributes, so the constructor must call that before init inflates this layout.
   */
  private int layoutResId;

  public PlayerView(Context context) {
    this(context, null);
  }

  public PlayerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    pullAttributes(context, attrs, defStyleAttr);
    init(context);
  }

  private void cancelLoadDuration() {
    if (loadingDurationTask != null) {
      // cancel(true) stops a task that has not started and interrupts one that is running.
      loadingDurationTask.cancel(true);
      loadingDurationTask = null;
    }
  }

  private void init(Context context) {
    // Every lookup may return null because a custom layout can omit any control, so later access
    // goes through the Safely helpers. The starting state shows play, hides the track navigation
    // and disables every action until a service and track are known.
    inflate(context, layoutResId, this);

    volumeButton = findViewById(R.id.audio_player_volume_button);
    playButton = findViewById(R.id.audio_player_play_button);
    pauseButton = findViewById(R.id.audio_player_pause_button);
    backwardButton = findViewById(R.id.audio_player_backward_button);
    restartButton = findViewById(R.id.audio_player_restart_button);
    previousButton = findViewById(R.id.audio_player_previous_button);
    nextButton = findViewById(R.id.audio_player_next_button);
    seekBar = SeekableView.seekableViewFrom(findViewById(R.id.audio_player_seek_bar));
    durationTextView = (TextView) findViewById(R.id.audio_player_time_duration);
    titleTextView = (TextView) findViewById(R.id.audio_player_title);
    currentPositionTextView = (TextView) findViewById(R.id.audio_player_time_progress);

    setClickListenerSafely(this, playButton, pauseButton, backwardButton, restartButton,
        volumeButton, previousButton, nextButton);
    setVisibilitySafely(View.VISIBLE, playButton, seekBarView());
    setVisibilitySafely(View.GONE, pauseButton, previousButton, nextButton, titleTextView);
    setEnabledSafely(false, playButton, pauseButton, seekBarView(), backwardButton, restartButton,
        previousButton, nextButton);
    setProgressSafely(0, seekBar);
    setSeekBarChangeListenerSafely(new OnPlayerSeekBarChangeListener(), seekBar);
  }

  private void loadDuration() {
    // Cancels the previous request first, so at most one duration load stays pending.
    cancelLoadDuration();
    loadingDurationTask = backgroundExecutor.submit(durationRunnable);
  }

  private void pullAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    // Throws IllegalArgumentException when the playerService attribute is missing or its class
    // cannot be loaded. The layout falls back to view_player_default.
    final TypedArray a = context.obtainStyledAttributes(attrs,
        R.styleable.PlayerView, defStyleAttr, 0);
    final String className = a.getString(R.styleable.PlayerView_playerService);

    if (className == null) {
      throw new IllegalArgumentException(
          "missing player service class name (please use 'playerService' attribute).");
    }

    try {
      this.serviceClass = (Class<? extends AudioPlayerService>) Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("player service class not found for \"" + className + "\"");
    }

    this.layoutResId = a.getResourceId(R.styleable.PlayerView_playerLayout,
        R.layout.view_player_default);
    // The TypedArray is recycled after both values are read.
    a.recycle();
  }

  private View seekBarView() {
    return seekBar == null ? null : seekBar.getView();
  }

  private void setClickListenerSafely(OnClickListener listener, View... views) {
    for (View v : views) {
      if (v != null) {
        v.setOnClickListener(listener);
      }
    }
  }

  private void setEnabledSafely(boolean enabled, View... views) {
    for (View v : views) {
      if (v != null) {
        v.setEnabled(enabled);
      }
    }
  }

  private void setProgressSafely(int progress, SeekableView seekable) {
    // Animates the given SeekableView's "progress" property to the target over one tick. It does
    // nothing when there is no seek view or while the user is dragging. clearAnimation runs first
    // to stop any earlier animation on that view.
    final View seekView = seekBarView();

    if (seekView == null || seekbarTouched) {
      return;
    }

    seekView.clearAnimation();
    ObjectAnimator.ofInt(seekable, "progress", progress)
        .setDuration(SEEK_BAR_PROGRESSION_TICK)
        .start();
  }

  private void setSeekBarChangeListenerSafely(SeekBar.OnSeekBarChangeListener listener,
      SeekableView seekable) {
    if (seekable != null) {
      seekable.setOnChangeListener(listener);
    }
  }

  private void setTextSafely(String text, TextView... textViews) {

    // Posting lets the duration worker thread call this. Texts are applied later, in the order
    // they were posted.
    handler.post(new Runnable() {
      @Override
      public void run() {
        for (TextView v : textViews) {
          if (v != null) {
            v.setText(text);
          }
        }
      }
    });
  }

  private void setVisibilitySafely(int visibility, View... views) {
    for (View v : views) {
      if (v != null) {
        v.setVisibility(visibility);
      }
    }
  }

  private String timeFormat(long millis) {
    return TIME_FORMATTER.format(new Date(millis));
  }

  private void updatePlayerState() {
    // Example with 3 tracks and currentTrack 2: the title reads "3/3 - " plus the title, previous
    // is enabled and next is disabled. Backward starts disabled and is enabled again only while
    // the loaded current track plays.
    if (tracks.isEmpty() || service == null) {
      return;
    }

    final TrackData currentTrackData = tracks.get(currentTrack);

    setTextSafely((currentTrack + 1) + "/" + tracks.size() + " - " + currentTrackData.getTitle(),
        titleTextView);
    setVisibilitySafely(tracks.size() > 1 ? View.VISIBLE : View.GONE, previousButton, nextButton,
        titleTextView);
    setEnabledSafely(currentTrack > 0, previousButton);
    setEnabledSafely(currentTrack < tracks.size() - 1, nextButton);
    setEnabledSafely(true, playButton, pauseButton);
    setEnabledSafely(false, backwardButton);

    // When the service holds a different track, or none, the controls reset to idle. The duration
    // label is left alone, so the value from loadDuration stays.
    if (service.hasData(currentTrackData)) {
      setEnabledSafely(true, seekBarView(), restartButton);

      if (service.isPlaying()) {
        setEnabledSafely(true, backwardButton);
        setVisibilitySafely(View.GONE, playButton);
        setVisibilitySafely(View.VISIBLE, pauseButton);
      } else {
        setVisibilitySafely(View.VISIBLE, playButton);
        setVisibilitySafely(View.GONE, pauseButton);
      }

      // The max is updated only for a positive duration, so an unknown duration keeps the previous
      // max.
      if (seekBar != null && service.getDuration() > 0) {
        seekBar.setMax(service.getDuration());
      }

      setProgressSafely(service.getCurrentPosition(), seekBar);
      setTextSafely(timeFormat(service.getCurrentPosition()), currentPositionTextView);
      setTextSafely(timeFormat(service.getDuration()), durationTextView);
    } else {
      setVisibilitySafely(View.VISIBLE, playButton);
      setVisibilitySafely(View.GONE, pauseButton);
      setProgressSafely(0, seekBar);
      setTextSafely("--:--", currentPositionTextView);
      setEnabledSafely(false, seekBarView(), backwardButton, restartButton);
    }
  }

  private void updateTrack() {
    // Starts the background duration load before the state refresh.
    loadDuration();
    updatePlayerState();
  }

  /**
   * Attach the given track data to the player.
   * 
   * @param trackData the track to be attached.
   */
  public void attachTrackData(TrackData trackData) {
    // The list overload copies this into tracks.
    attachTrackData(Collections.singletonList(trackData));
  }

  /**
   * Move the playback backward.
   */
  public void backward() {
    if (service != null && !tracks.isEmpty()) {
      service.backward();
    }
  }

  /**
   * Returns the attached track data.
   *
   * @return the tracks attached to the player.
   */
  public List<TrackData> getAttachedTrackData() {
    // Returns the internal list itself, so changes made through it skip the index reset and the UI
    // refresh that attachTrackData does.
    return tracks;
  }

  /**
   * Returns the current track or null if there is none.
   * @return returns the current track or null if there is none.
   */
  public TrackData getCurrentTrack() {
    return tracks.isEmpty() ? null : tracks.get(currentTrack);
  }

  /**
   * Check if the player is currently playing.
   * @return true if the player is playing, otherwise false.
   */
  public Boolean isPlaying() {
    // Returns false without asking the service when it is unbound or no tracks are attached.
    return (service != null && !tracks.isEmpty()) && service.isPlaying();
  }

  /**
   * If the current track is loaded it pauses it, otherwise it loads it.
   */
  public void load() {
    if (service != null && !tracks.isEmpty()) {
      final TrackData track = tracks.get(currentTrack);

      // Pauses when the service already holds the current track. Otherwise it asks
      // PlayerServiceBridge to load that track.
      if (service.hasData(track)) {
        service.pause();
      } else {
        PlayerServiceBridge.load(getContext(), serviceClass, track);
      }
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Starts the progress tick, which keeps running until detach.
    getHandler().post(progressRunnable);

    // From Android O on, registration passes RECEIVER_NOT_EXPORTED. One receiver is registered for
    // the track change, playback state and player stop filters.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      getContext().registerReceiver(stateChangeReceiver,
          AudioPlayerIntentInjector.trackChangeIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
      getContext().registerReceiver(stateChangeReceiver,
          AudioPlayerIntentInjector.playbackStateChangeIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
      getContext().registerReceiver(stateChangeReceiver,
          AudioPlayerIntentInjector.playerStopIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
    } else {
      getContext()
          .registerReceiver(stateChangeReceiver,
              AudioPlayerIntentInjector.trackChangeIntentFilter());
      getContext().registerReceiver(stateChangeReceiver,
          AudioPlayerIntentInjector.playbackStateChangeIntentFilter());
      getContext().registerReceiver(stateChangeReceiver,
          AudioPlayerIntentInjector.playerStopIntentFilter());
    }

    // The binding is delivered later through onServiceConnected. Until then service is null and
    // every action does nothing.
    getContext().bindService(new Intent(getContext(), serviceClass), this, Context.BIND_AUTO_CREATE);
  }

  @Override
  public void onClick(View v) {
    if (v == playButton) {
      play();
    } else if (v == pauseButton) {
      pause();
    } else if (v == backwardButton) {
      backward();
    } else if (v == restartButton) {
      restart();
    } else if ((v == previousButton) || (v == nextButton)) {
      final TrackData trackData = tracks.get(currentTrack);
      // shouldResume is captured before the index changes, because afterwards hasData would be
      // asked about the new track. Example: track 0 of 2 is playing and next is pressed.
      // currentTrack becomes 1, and play() starts track 1 through the bridge because the service
      // holds track 0.
      final boolean shouldResume = service != null && service.hasData(trackData)
          && service.isPlaying();

      // At either end the index stays the same, but updateTrack and the resume still run.
      if (v == previousButton && currentTrack > 0) {
        currentTrack--;
      } else if (v == nextButton && currentTrack < tracks.size() - 1) {
        currentTrack++;
      }

      updateTrack();

      if (shouldResume) {
        play();
      }
    } else if (v == volumeButton) {
      // A direction of 0 leaves the volume unchanged and only shows the system volume UI.
      audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 0,
          AudioManager.FLAG_SHOW_UI);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Undoes the attach work: the pending duration load, the tick, the binding and the receiver.
    cancelLoadDuration();

    getHandler().removeCallbacks(progressRunnable);

    getContext().unbindService(this);
    getContext().unregisterReceiver(stateChangeReceiver);
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
    // Assumes the binder is an AudioPlayerServiceBinder.
    service = ((AudioPlayerService.AudioPlayerServiceBinder) serviceBinder).getService();

    updatePlayerState();
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    // The controls are not refreshed here and keep their last state until the next connection.
    service = null;
  }

  /**
   * If the player is playing pause it.
   */
  public void pause() {
    if (service != null && !tracks.isEmpty()) {
      service.pause();
    }
  }

  /**
   * If the player is loaded with the current track resume it, otherwise start playing it.
   */
  public void play() {
    if (service != null && !tracks.isEmpty()) {
      final TrackData track = tracks.get(currentTrack);

      // Resumes if the service already holds the current track. Otherwise it starts that track
      // through PlayerServiceBridge.
      if (service.hasData(track)) {
        service.resume();
      } else {
        PlayerServiceBridge.play(getContext(), serviceClass, track);
      }
    }
  }

  /**
   * Seek the player to position zero.
   */
  public void restart() {
    if (service != null && !tracks.isEmpty()) {
      // The refresh shows the new position right away instead of waiting for the next tick.
      service.seekTo(0);
      updatePlayerState();
    }
  }

  /**
   * Seek the player to the given position.
   */
  public void seekTo(int position) {
    if (service != null && !tracks.isEmpty()) {
      service.seekTo(position);
      updatePlayerState();
    }
  }

  /**
   * Listen progress changes in the player.
   */
  public void setOnProgressChangedListener(OnProgressChangedListener listener) {
    onProgressChangedListener = listener;
  }

  /**
   * If the player is loaded make the player stop.
   */
  public void stop() {
    if (service != null && !tracks.isEmpty()) {
      service.stop();
    }
  }

  /**
   * Attach the given list of track data to the player.
   * 
   * @param trackDatas the tracks to be attached.
   */
  public void attachTrackData(List<TrackData> trackDatas) {
    // Replaces the list, goes back to the first track and refreshes the duration and state.
    tracks.clear();
    tracks.addAll(trackDatas);
    currentTrack = 0;

    updateTrack();
  }

  /**
   * Receives the position on each tick while playing, and the target after each user seek.
   */
  public interface OnProgressChangedListener {

    public void onProgressChanged(int progress);
  }

  /**
   * Pauses playback while the thumb is dragged and resumes afterwards only if it was playing.
   */
  public class OnPlayerSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    private boolean shouldResume;

    private OnPlayerSeekBarChangeListener() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Seeks only for user changes. Changes made by code, such as setProgressSafely's animation,
      // arrive with fromUser false and are not sent back to the service.
      if (fromUser && service != null && !tracks.isEmpty()) {
        service.seekTo(progress);
        updatePlayerState();

        if (onProgressChangedListener != null) {
          onProgressChangedListener.onProgressChanged(progress);
        }
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      // Remembers whether playback was running when the drag began.
      seekbarTouched = true;

      if (service != null && service.isPlaying()) {
        shouldResume = true;
        service.pause();
      } else {
        shouldResume = false;
      }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      seekbarTouched = false;

      // Resumes only if this drag paused the playback.
      if (shouldResume && service != null) {
        service.resume();
      }
    }
  }
}

/*
 * Plays one track at a time on a single MediaPlayer, driven by intent actions in onStartCommand or
 * by direct calls through the binder. Loading detaches the completion listener, resets the player,
 * sets the new source and prepares it asynchronously. onPrepared then notifies the listener,
 * attaches the completion listener, starts playback only if the load asked for it, and marks the
 * player prepared. resume works only after that point. stop, which also runs when a track ends,
 * notifies the listener, clears the track and stops the service. Subclasses supply the listener
 * that receives the create, play, pause, resume and stop callbacks.
 */
package io.calvaza.android.player.audio;

import android.util.Log;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import io.calvaza.android.player.audio.model.TrackData;

import java.io.IOException;

public abstract class AudioPlayerService extends Service implements //
        MediaPlayer.OnPreparedListener, //
        MediaPlayer.OnCompletionListener {

        private static final String TAG = AudioPlayerService.class.getSimpleName();

	public static final String ACTION_PLAY = "io.calvaza.android.player.audio.ACTION_PLAY";
	public static final String ACTION_PAUSE = "io.calvaza.android.player.audio.ACTION_PAUSE";
	public static final String ACTION_STOP = "io.calvaza.android.player.audio.ACTION_STOP";
        public static final String ACTION_LOAD = "io.calvaza.android.player.audio.ACTION_LOAD";
        public static final String ACTION_RESUME = "io.calvaza.android.player.audio.ACTION_RESUME";
        public static final String ACTION_SET_VOLUME = "io.calvaza.android.player.audio.ACTION_SET_VOLUME";

        /** {@link TrackData} */
	public static final String EXTRA_TRACK_DATA = "io.calvaza.android.player.audio.EXTRA_TRACK_DATA";

	public static final String EXTRA_VOLUME_LEFT = "io.calvaza.android.player.audio.EXTRA_VOLUME_LEFT";
	public static final String EXTRA_VOLUME_RIGHT = "io.calvaza.android.player.audio.EXTRA_VOLUME_RIGHT";

	/**
	 * One player for the whole service lifetime; it is released in onDestroy.
	 */
	private final MediaPlayer mediaPlayer = new MediaPlayer();

	private final AudioPlayerServiceListener listener;

	/**
	 * Set by load and cleared by stop, so the listener can receive null if stop runs with no track
	 * loaded.
	 */
	private TrackData currentTrackData;

	/**
	 * Remembered from load until onPrepared decides whether to start.
	 */
	private boolean shouldPlayOnPrepared;

	/**
	 * True from onPrepared until the next load or stop; resume checks it.
	 */
	private boolean isPrepared;

	/**
	 * Last applied volumes, used as defaults when a SET_VOLUME intent leaves out a channel.
	 */
	private float leftVolume;
	private float rightVolume;

	public AudioPlayerService(final AudioPlayerServiceListener aListener) {
		listener = aListener;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mediaPlayer.setOnPreparedListener(this);
		// Starts at full volume on both channels and seeds the stored values.
		setVolume(1f, 1f);

		listener.onCreate(this);
	}

	@Override
	public int onStartCommand(final Intent aIntent, final int aFlags, final int aStartId) {
		// The system can deliver a null intent when it restarts the service, so no action is taken
		// then.
		if (aIntent != null) {
			final String action = aIntent.getAction();

			if (ACTION_PLAY.equals(action)) {
				play((TrackData) aIntent.getParcelableExtra(EXTRA_TRACK_DATA));
			} else if (ACTION_PAUSE.equals(action)) {
				pause();
			} else if (ACTION_LOAD.equals(action)) {
                                load((TrackData) aIntent.getParcelableExtra(EXTRA_TRACK_DATA), false);
			} else if (ACTION_RESUME.equals(action)) {
                                resume();
			} else if (ACTION_STOP.equals(action)) {
				final TrackData data = aIntent.getParcelableExtra(EXTRA_TRACK_DATA);

				// STOP without a track stops unconditionally; with a track it stops only if that
				// track is current, e.g. a stop for track A is ignored while B is loaded.
				if ((data == null) || hasData(data)) {
					stop();
				}
			} else if(ACTION_SET_VOLUME.equals(action)) {
                                // A missing extra keeps that channel, e.g. only left=0.5 sent
                                // gives (0.5, previous right).
                                setVolume(aIntent.getFloatExtra(EXTRA_VOLUME_LEFT, leftVolume),
                                        aIntent.getFloatExtra(EXTRA_VOLUME_RIGHT, rightVolume));
                        }
		}

		return super.onStartCommand(aIntent, aFlags, aStartId);
	}

	@Override
	public void onPrepared(final MediaPlayer pMp) {
		// onPlay fires even when the load was made with shouldPlay false.
		listener.onPlay(AudioPlayerService.this, currentTrackData);

		// Attached only now because load detaches it before resetting, so the old source cannot
		// trigger stop.
		mediaPlayer.setOnCompletionListener(this);

                if(shouldPlayOnPrepared) {
                    mediaPlayer.start();
                }

                isPrepared = true;
	}

	@Override
	public void onCompletion(final MediaPlayer pMp) {
		// Reaching the end of a track stops the service.
		stop();
	}

	@Override
	public IBinder onBind(final Intent aIntent) {
		// Every binder returns this same service instance.
		return new AudioPlayerServiceBinder();
	}

	@Override
	public void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}

	public void play(final TrackData aTrackData) {
            load(aTrackData, true);
	}

	public void pause() {
		// The listener hears about a pause only if the player was actually playing.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();

                        listener.onPause(this, currentTrackData);
		}
	}

        public void resume() {
            // Before preparation finishes this does nothing; starting then depends only on
            // shouldPlayOnPrepared.
            if(isPrepared) {
                listener.onResume(this, currentTrackData);

                mediaPlayer.start();
            }
        }

	public void setLooping(final boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public void stop() {
            isPrepared = false;
		// The listener is called before the track is cleared, so it still sees which track
		// stopped.
		listener.onStop(this, currentTrackData);
		currentTrackData = null;
		mediaPlayer.stop();

		// Ends the service; onDestroy then releases the player.
		stopSelf();
	}

	public void setVolume(float left, float right) {
            this.leftVolume = left;
            this.rightVolume = right;
            mediaPlayer.setVolume(left, right);
        }

        public boolean hasData(final TrackData aTrackData) {
		// The argument must be non-null; tracks match by id.
		return (currentTrackData != null) && aTrackData.getTrackId().equals(currentTrackData.getTrackId());
	}

	public void backward() {
		// Rewinds 5000 ms and clamps at zero, e.g. 3000 ms becomes 0.
		mediaPlayer.seekTo(Math.max(0, mediaPlayer.getCurrentPosition() - 5000));
	}

	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	public void seekTo(final int aProgress) {
		mediaPlayer.seekTo(aProgress);
	}

        public void load(final TrackData pTrackData) {
            load(pTrackData, false);
        }

        public void load(final TrackData pTrackData, boolean shouldPlay) {
            currentTrackData = pTrackData;
            isPrepared = false;

            try {
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.stop();
                // Resetting returns the player to the idle state, which setDataSource requires.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(this, Uri.parse(pTrackData.getUri()));
                shouldPlayOnPrepared = shouldPlay;
                // The result arrives later in onPrepared.
                mediaPlayer.prepareAsync();
            } catch (final IOException e) {
                // On failure the track stays recorded but isPrepared stays false, so resume does
                // nothing.
                Log.e(TAG, "Cannot set player audio source.", e);
            }
        }

        public class AudioPlayerServiceBinder extends Binder {

		public AudioPlayerService getService() {
			return AudioPlayerService.this;
		}
	}
}

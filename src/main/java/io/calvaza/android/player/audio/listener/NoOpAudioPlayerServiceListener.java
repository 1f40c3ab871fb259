/*
 * Gives each of the five audio player callbacks an empty body, so a subclass stays complete when
 * it overrides only some of them and the other events do nothing.
 */
package io.calvaza.android.player.audio.listener;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.AudioPlayerServiceListener;
import io.calvaza.android.player.audio.model.TrackData;

/**
 * Ignores every event; listeners extend it and override the events they need
 */
public class NoOpAudioPlayerServiceListener implements AudioPlayerServiceListener {

    @Override
    public void onCreate(AudioPlayerService service) {
    }

    @Override
    public void onPause(AudioPlayerService player, TrackData trackData) {
    }

    @Override
    public void onPlay(AudioPlayerService player, TrackData trackData) {
    }

    @Override
    public void onResume(AudioPlayerService player, TrackData trackData) {
    }

    /**
     * Stop does nothing here either; a subclass that must react when playback ends has to override
     * it.
     */
    @Override
    public void onStop(AudioPlayerService player, TrackData trackData) {
    }
}

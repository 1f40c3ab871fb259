/*
 * Builds the broadcast intents that announce player events, and the matching intent filters that
 * receivers register with. There are three actions: state change, track change and stop. Each
 * action has one factory for its intent and one for its filter. Every intent carries the sending
 * service's class name under EXTRA_PLAYER_CLASS and the track under EXTRA_TRACK_DATA, so a
 * receiver can tell which player sent it. Only the state-change intent adds the playing flag.
 */
package io.calvaza.android.player.audio.injector;

import android.content.Intent;
import android.content.IntentFilter;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.model.TrackData;

public class AudioPlayerIntentInjector {

    public static final String ACTION_AUDIO_PLAYER_STATE_CHANGE =
            "io.calvaza.android.player.ACTION_AUDIO_PLAYER_STATE_CHANGE";
    public static final String EXTRA_PLAYER_CLASS = "io.calvaza.android.player.EXTRA_PLAYER_CLASS";
    public static final String EXTRA_IS_PLAYING = "io.calvaza.android.player.EXTRA_IS_PLAYING";

    /**
     * Receivers read EXTRA_IS_PLAYING as true once playback runs and false after a pause or stop.
     * The class is sent by name, as a string.
     */
    public static Intent playbackStateChangeIntent(
            Class<? extends AudioPlayerService> playerClass, TrackData trackData, boolean isPlaying) {
        return new Intent(ACTION_AUDIO_PLAYER_STATE_CHANGE)
            .putExtra(EXTRA_PLAYER_CLASS, playerClass.getName())
            .putExtra(EXTRA_TRACK_DATA, trackData)
            .putExtra(EXTRA_IS_PLAYING, isPlaying);
    }

    /**
     * The filter matches on the action alone, so it admits state changes from every player class;
     * receivers filter by EXTRA_PLAYER_CLASS if they need one player.
     */
    public static IntentFilter playbackStateChangeIntentFilter() {
        return new IntentFilter(ACTION_AUDIO_PLAYER_STATE_CHANGE);
    }

    public static final String ACTION_AUDIO_PLAYER_TRACK_CHANGE =
                "io.calvaza.android.player.ACTION_AUDIO_PLAYER_TRACK_CHANGE";
    /**
     * Used by the state-change factory above; a compile-time constant can be referenced before its
     * declaration.
     */
    public static final String EXTRA_TRACK_DATA = "io.calvaza.android.player.EXTRA_TRACK_DATA";

    public static Intent trackChangeIntent(Class<? extends AudioPlayerService> playerClass,
                                           TrackData trackData) {
        return new Intent(ACTION_AUDIO_PLAYER_TRACK_CHANGE)
            .putExtra(EXTRA_PLAYER_CLASS, playerClass.getName())
            .putExtra(EXTRA_TRACK_DATA, trackData);
    }

    public static IntentFilter trackChangeIntentFilter() {
        return new IntentFilter(ACTION_AUDIO_PLAYER_TRACK_CHANGE);
    }

    public static final String ACTION_AUDIO_PLAYER_STOP =
            "io.calvaza.android.player.ACTION_AUDIO_PLAYER_STOP";

    /**
     * Carries the track that was playing when the player stopped.
     */
    public static Intent playerStopIntent(Class<? extends AudioPlayerService> playerClass,
                                          TrackData trackData) {
        return new Intent(ACTION_AUDIO_PLAYER_STOP)
            .putExtra(EXTRA_PLAYER_CLASS, playerClass.getName())
            .putExtra(EXTRA_TRACK_DATA, trackData);
    }

    public static IntentFilter playerStopIntentFilter() {
        return new IntentFilter(ACTION_AUDIO_PLAYER_STOP);
    }
}

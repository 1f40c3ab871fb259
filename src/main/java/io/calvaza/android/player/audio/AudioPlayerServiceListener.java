/*
 * Callbacks for the audio player service: one when the service is created, then one per playback
 * change, each with the track concerned.
 */
package io.calvaza.android.player.audio;

import io.calvaza.android.player.audio.model.TrackData;

/**
 * Receives the events of an {@link AudioPlayerService}
 */
public interface AudioPlayerServiceListener {

    void onCreate(AudioPlayerService service);

    void onPause(AudioPlayerService player, TrackData trackData);

    void onPlay(AudioPlayerService player, TrackData trackData);

    void onResume(AudioPlayerService player, TrackData trackData);

    void onStop(AudioPlayerService player, TrackData trackData);
}

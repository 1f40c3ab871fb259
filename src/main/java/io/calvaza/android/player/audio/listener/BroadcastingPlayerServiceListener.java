/*
 * Turns player callbacks into broadcasts, using the intent factories and sending them through the
 * service's own sendBroadcast. Each intent is tagged with the service's runtime class. Each
 * overridden callback sends one or two intents, and the remaining callbacks are inherited.
 */
package io.calvaza.android.player.audio.listener;

import static io.calvaza.android.player.audio.injector.AudioPlayerIntentInjector.playbackStateChangeIntent;
import static io.calvaza.android.player.audio.injector.AudioPlayerIntentInjector.playerStopIntent;
import static io.calvaza.android.player.audio.injector.AudioPlayerIntentInjector.trackChangeIntent;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.model.TrackData;

public class BroadcastingPlayerServiceListener extends NoOpAudioPlayerServiceListener {

    @Override
    public void onPause(AudioPlayerService player, TrackData trackData) {
        // Pause reports not playing but still names the track, so receivers keep showing it.
        player.sendBroadcast(playbackStateChangeIntent(player.getClass(), trackData, false));
    }

    @Override
    public void onPlay(AudioPlayerService player, TrackData trackData) {
        // Play may start a different track, so the track change is sent before the state change
        // that reports playing.
        player.sendBroadcast(trackChangeIntent(player.getClass(), trackData));
        player.sendBroadcast(playbackStateChangeIntent(player.getClass(), trackData, true));
    }

    @Override
    public void onResume(AudioPlayerService player, TrackData trackData) {
        // Resume continues the same track, so only the state change goes out.
        player.sendBroadcast(playbackStateChangeIntent(player.getClass(), trackData, true));

    }

    @Override
    public void onStop(AudioPlayerService player, TrackData trackData) {
        // Receivers first learn that playback has stopped, then get the stop broadcast.
        player.sendBroadcast(playbackStateChangeIntent(player.getClass(), trackData, false));
        player.sendBroadcast(playerStopIntent(player.getClass(), trackData));
    }

}

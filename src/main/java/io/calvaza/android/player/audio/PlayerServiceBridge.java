/*
 * Controls an AudioPlayerService subclass from any Context by sending it start-service intents
 * that carry an action and, where needed, extras. Each call starts the service if it is not
 * running, and the request is handled in onStartCommand. The calls return at once, so their effect
 * on the player happens later.
 */
package io.calvaza.android.player.audio;

import android.content.Context;
import android.content.Intent;

import io.calvaza.android.player.audio.model.TrackData;

public class PlayerServiceBridge {

    /**
     * Prepares the track without starting playback.
     */
    public static void load(final Context aContext, final Class<? extends AudioPlayerService> aServiceClass, final TrackData pData) {
        aContext.startService(new Intent(aContext, aServiceClass)
                .setAction(AudioPlayerService.ACTION_LOAD)
                .putExtra(AudioPlayerService.EXTRA_TRACK_DATA, pData));
    }

    public static void pause(final Context aContext, final Class<? extends AudioPlayerService> aServiceClass) {
        aContext.startService(new Intent(aContext, aServiceClass).setAction(AudioPlayerService.ACTION_PAUSE));
    }

    /**
     * Prepares the track and starts it once preparation completes.
     */
    public static void play(final Context aContext, final Class<? extends AudioPlayerService> aServiceClass, final TrackData pData) {
        aContext.startService(new Intent(aContext, aServiceClass)
                .setAction(AudioPlayerService.ACTION_PLAY)
                .putExtra(AudioPlayerService.EXTRA_TRACK_DATA, pData));
    }

    /**
     * Has no effect until the loaded track has finished preparing.
     */
    public static void resume(final Context aContext, final Class<? extends AudioPlayerService> aServiceClass) {
        aContext.startService(new Intent(aContext, aServiceClass).setAction(AudioPlayerService.ACTION_RESUME));
    }

    /**
     * Both channels are sent, so both stored volumes are replaced.
     */
    public static void setVolume(final Context aContext, final Class<? extends AudioPlayerService> aServiceClass, float left, float right) {
        aContext.startService(new Intent(aContext, aServiceClass)
                .setAction(AudioPlayerService.ACTION_SET_VOLUME)
                .putExtra(AudioPlayerService.EXTRA_VOLUME_LEFT, left)
                .putExtra(AudioPlayerService.EXTRA_VOLUME_RIGHT, right));
    }

    public static void stop(final Context aContext, final Class<? extends AudioPlayerService> aServiceClass) {
        // No track extra is sent, so the service stops whatever it holds.
        aContext.startService(new Intent(aContext, aServiceClass).setAction(AudioPlayerService.ACTION_STOP));
    }

    /**
     * Carries the track so the service stops only when this track is the one currently loaded.
     */
    public static void stopIfPlaying(final Context aContext, final Class<? extends AudioPlayerService> aServiceClass, final TrackData pData) {
        aContext.startService(new Intent(aContext, aServiceClass)
                .setAction(AudioPlayerService.ACTION_STOP)
                .putExtra(AudioPlayerService.EXTRA_TRACK_DATA, pData));
    }
}

/*
 * Implements every callback of the player's event listener with an empty body, so each listener in
 * this package extends it and overrides only the state callback it needs. The only callback with
 * behaviour is the newer loading one, which forwards to the older form.
 */
package io.calvaza.android.player.video.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.List;


public class NoOpVideoEventListener implements Player.EventListener {

    /**
     * Left empty, so events reach subclasses only through the individual callbacks they override.
     */
    @Override
    public void onEvents(Player player, Player.Events events) {

    }

    public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {

    }

    public void onExperimentalSleepingForOffloadChanged(boolean sleepingForOffload) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        // Forwards to onLoadingChanged, so a subclass overriding only that older method still
        // learns of loading changes from a player that reports through this newer one.
        onLoadingChanged(isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    public void onRepeatModeChanged(int repeatMode) {

    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onStaticMetadataChanged(List metadataList) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Subclasses in this package override this combined callback, which reports both playWhenReady
     * and the playback state at once.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }



    @Override
    public void onSeekProcessed() {

    }



}

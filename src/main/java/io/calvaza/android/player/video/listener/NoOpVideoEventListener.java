package io.calvaza.android.player.video.listener;

import W0.g0_2;

import java.util.List;

import l1.n_2;

import u0.G_2;
import u0.T_2;
import u0.U_2;
import u0.V_2;
import u0.X_2;
import u0.i0_2;
import u0.i_2;

/**
 * Empty implementation of every player listener callback, so subclasses override only what they
 * need.
 */
public class NoOpVideoEventListener implements U_2 {

    @Override
    public void onEvents(X_2 player, V_2 events) {

    }

    @Override
    public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {

    }

    @Override
    public void onExperimentalSleepingForOffloadChanged(boolean sleepingForOffload) {

    }

    /**
     * Forwards to onLoadingChanged, so subclasses overriding only the older callback still receive
     * loading changes.
     */
    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        onLoadingChanged(isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onMediaItemTransition(G_2 mediaItem, int reason) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(T_2 playbackParameters) {

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onPlayerError(i_2 error) {

    }

    public void onRepeatModeChanged(int repeatMode) {

    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onStaticMetadataChanged(List metadataList) {

    }

    @Override
    public void onTracksChanged(g0_2 trackGroups, n_2 trackSelections) {

    }

    @Override
    public void onTimelineChanged(i0_2 timeline, Object manifest, int reason) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * The listeners in this package override this method, passing playbackState as 2 = buffering,
     * 3 = ready and 4 = ended.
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

/*
 * Lowers the volume of other player services while this one plays, and restores it when this one
 * pauses or stops. Play and resume set every listed player class to muteVolume, and pause and stop
 * set them back to defaultVolume. Each change goes through PlayerServiceBridge.setVolume, with
 * this player as the caller and the same value for both volume arguments.
 */
package io.calvaza.android.player.audio.listener;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.PlayerServiceBridge;
import io.calvaza.android.player.audio.model.TrackData;

import java.util.Arrays;
import java.util.List;

public class MutingOtherPlayersServiceListener extends NoOpAudioPlayerServiceListener {

    /**
     * Classes of the players whose volume follows this one; fixed once constructed.
     */
    private final List<Class<? extends AudioPlayerService>> otherPlayers;
    private final float muteVolume;
    private final float defaultVolume;

    /**
     * The volumes are stored unchecked. With an empty class list every callback loops zero times
     * and changes nothing.
     */
    public MutingOtherPlayersServiceListener(float muteVolume,
                                             float defaultVolume,
                                             Class<? extends AudioPlayerService>... otherPlayerClasses) {
        this.muteVolume = muteVolume;
        this.defaultVolume = defaultVolume;
        otherPlayers = Arrays.asList(otherPlayerClasses);
    }

    @Override
    public void onStop(AudioPlayerService player, TrackData trackData) {
        for(Class<? extends AudioPlayerService> otherPlayerClass : otherPlayers) {
            // Stop restores the others the same way pause does.
            PlayerServiceBridge.setVolume(player, otherPlayerClass, defaultVolume, defaultVolume);
        }
    }

    @Override
    public void onPlay(AudioPlayerService player, TrackData trackData) {
        for(Class<? extends AudioPlayerService> otherPlayerClass : otherPlayers) {
            // Each play re-applies the mute, even a track change while already playing; setting
            // the same value again has no further effect here.
            PlayerServiceBridge.setVolume(player, otherPlayerClass, muteVolume, muteVolume);
        }
    }

    @Override
    public void onPause(AudioPlayerService player, TrackData trackData) {
        for(Class<? extends AudioPlayerService> otherPlayerClass : otherPlayers) {
            PlayerServiceBridge.setVolume(player, otherPlayerClass, defaultVolume, defaultVolume);
        }
    }

    @Override
    public void onResume(AudioPlayerService player, TrackData trackData) {
        for(Class<? extends AudioPlayerService> otherPlayerClass : otherPlayers) {
            // Resume mutes again, because the pause before it restored the default volume.
            PlayerServiceBridge.setVolume(player, otherPlayerClass, muteVolume, muteVolume);
        }
    }
}

/*
 * Plays a sound for each PLAY_SOUND action, using a media player from the provider, and frees that
 * player once playback finishes.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.media.MediaPlayer;

import io.calvaza.android.common.Provider;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

public class PlayingSoundActionHandler extends NoOpCalvazaActionHandler
                                       implements MediaPlayer.OnCompletionListener {
    private final Provider<MediaPlayer> soundPlayerProvider;

    public PlayingSoundActionHandler(final Provider<MediaPlayer> soundPlayerProvider) {
        super();
        this.soundPlayerProvider = soundPlayerProvider;
    }

    @Override
    public void onActionCalled(ActionName actionName, Map<String, String> content) {
        if (actionName == ActionName.PLAY_SOUND) {
            MediaPlayer mediaPlayer = soundPlayerProvider.get();
            // This handler registers itself as the completion listener, so every player it starts
            // is stopped and released in onCompletion.
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.stop();
        mediaPlayer.release();
    }
}

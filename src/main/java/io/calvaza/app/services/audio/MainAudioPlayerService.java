/*
 * Runs the app's audio player service by handing the base player service the listener that the
 * injector supplies for this service.
 */
package io.calvaza.app.services.audio;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.app.injectors.services.AudioPlayerServiceInjector;

/**
 * The app's audio player, with its notification and statistics listeners.
 */
public class MainAudioPlayerService extends AudioPlayerService {

    public MainAudioPlayerService() {
        super(AudioPlayerServiceInjector.mainAudioPlayerServiceListener());
    }
}

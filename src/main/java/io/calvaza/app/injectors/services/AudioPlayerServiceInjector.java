/*
 * Assembles the audio player service's listener. mainAudioPlayerServiceListener wraps three
 * listeners in one composite, and the private factories below build each of them fresh on every
 * call. The statistics listener gets the tracker from MatmotoClient.
 */
package io.calvaza.app.injectors.services;

import io.calvaza.android.player.audio.AudioPlayerServiceListener;
import io.calvaza.android.player.audio.listener.BroadcastingPlayerServiceListener;
import io.calvaza.android.player.audio.listener.CompositePlayerServiceListener;
import io.calvaza.android.player.audio.listener.NoOpAudioPlayerServiceListener;
import io.calvaza.app.services.audio.SendingStatisticsAudioPlayerServiceListener;
import io.calvaza.app.system.MatmotoClient;

public class AudioPlayerServiceInjector {

    private static AudioPlayerServiceListener broadcastingPlayerServiceListener() {
        return new BroadcastingPlayerServiceListener();
    }

    public static AudioPlayerServiceListener mainAudioPlayerServiceListener() {
        // All three listeners are new instances on each call, so two composites obtained by
        // separate calls share no listener instances.
        return CompositePlayerServiceListener.compositePlayerServiceListener(
                broadcastingPlayerServiceListener(),
                notifyingAudioPlayerServiceListener(),
                sendingStatisticsAudioPlayerServiceListener()
        );
    }

    private static AudioPlayerServiceListener notifyingAudioPlayerServiceListener() {
       return new NoOpAudioPlayerServiceListener();
    }

    private static AudioPlayerServiceListener sendingStatisticsAudioPlayerServiceListener() {
        return new SendingStatisticsAudioPlayerServiceListener(MatmotoClient.matomoTracker());
    }

}

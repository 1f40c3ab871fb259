/*
 * Builds a new video listener on each call, which reports playback statistics through the tracker
 * from MatmotoClient.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.player.video.CalvazaVideoListener;
import io.calvaza.app.system.MatmotoClient;
import io.calvaza.app.views.media.video.SendingStatisticsVideoListener;

public class VideoInjector {

    public static CalvazaVideoListener videoListener() {
        return new SendingStatisticsVideoListener(MatmotoClient.matomoTracker());
    }
}

/*
 * Reports audio playback to a Matomo tracker: play and pause each become an event whose category
 * is the track's tag and whose path is built from the track id. Other player callbacks keep the
 * inherited empty behaviour.
 */
package io.calvaza.app.services.audio;

import android.util.Log;

import org.matomo.sdk.Tracker;

import org.matomo.sdk.extra.TrackHelper.EventBuilder;
import org.matomo.sdk.extra.TrackHelper;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.listener.NoOpAudioPlayerServiceListener;
import io.calvaza.android.player.audio.model.TrackData;

public class SendingStatisticsAudioPlayerServiceListener extends NoOpAudioPlayerServiceListener {

    private final Tracker statisticsClient;

    public SendingStatisticsAudioPlayerServiceListener(Tracker statisticsClient) {
        this.statisticsClient = statisticsClient;
    }

    @Override
    public void onPause(AudioPlayerService audioPlayerService, TrackData currentTrack){
        if (currentTrack!=null) {
            // The tag must be a String or null, otherwise the cast throws a ClassCastException.
            EventBuilder pauseEvent = TrackHelper.track().event((String) currentTrack.getTag(), "media:pause");
            // For example a track id of 42 gives the path "/media/audio/42".
            pauseEvent.path("/media/audio/" + currentTrack.getTrackId());
            // with sends the built event through the given tracker; nothing is recorded until this
            // call.
            pauseEvent.with(statisticsClient);
        }
    }

    @Override
    public void onPlay(AudioPlayerService audioPlayerService, TrackData currentTrack){
        if (currentTrack!=null) {
            EventBuilder event = TrackHelper.track().event((String) currentTrack.getTag(), " media:play");
            event.path("/media/audio/" + currentTrack.getTrackId());
            event.with(statisticsClient);
        }else{
            // A null track on play is only logged, whereas on pause it is skipped silently.
            Log.e("statistique","an error occured on send statistique");

        }
    }

}

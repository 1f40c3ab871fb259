package io.calvaza.app.views.media.video;

import org.matomo.sdk.Tracker;

import org.matomo.sdk.extra.TrackHelper.EventBuilder;
import org.matomo.sdk.extra.TrackHelper;

import io.calvaza.android.player.video.CalvazaVideoListener;
import io.calvaza.android.player.video.models.VideoTrack;

/**
 * Sends one statistics event per video end, pause and play, tagged with the track id.
 */
public class SendingStatisticsVideoListener implements CalvazaVideoListener
{
	private final Tracker statisticsClient;

	public SendingStatisticsVideoListener(Tracker statisticsClient)
	{
		this.statisticsClient = statisticsClient;
	}

	@Override
	public void onVideoEnd(VideoTrack videoTrack)
	{
		h session = h.a();
		EventBuilder event = new EventBuilder(session, "poi:media", "media:end");
		// The track id is appended directly after "/media/video" with no separator, so track "42"
		// yields "/media/video42".
		event.d = "/media/video" + videoTrack.getTrackId();
		event.r(statisticsClient);
	}

	@Override
	public void onVideoPause(VideoTrack videoTrack)
	{
		h session = h.a();
		EventBuilder event = new EventBuilder(session, "poi:media", "media:pause");
		event.d = "/media/video" + videoTrack.getTrackId();
		event.r(statisticsClient);
	}

	@Override
	public void onVideoPlay(VideoTrack videoTrack)
	{
		h session = h.a();
		// This action string carries a leading space, unlike the end and pause actions.
		EventBuilder event = new EventBuilder(session, "poi:media", " media:play");
		event.d = "/media/video" + videoTrack.getTrackId();
		event.r(statisticsClient);
	}
}

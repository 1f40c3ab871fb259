package io.calvaza.app.views.media.video;

import E4.d_2;

import G4.f_2;
import G4.h;

import io.calvaza.android.player.video.CalvazaVideoListener;
import io.calvaza.android.player.video.models.VideoTrack;

/**
 * Sends one statistics event per video end, pause and play, tagged with the track id.
 */
public class SendingStatisticsVideoListener implements CalvazaVideoListener
{
	private final d_2 statisticsClient;

	public SendingStatisticsVideoListener(d_2 statisticsClient)
	{
		this.statisticsClient = statisticsClient;
	}

	@Override
	public void onVideoEnd(VideoTrack videoTrack)
	{
		h session = h.a();
		f_2 event = new f_2(session, "poi:media", "media:end");
		// The track id is appended directly after "/media/video" with no separator, so track "42"
		// yields "/media/video42".
		event.d = "/media/video" + videoTrack.getTrackId();
		event.r(statisticsClient);
	}

	@Override
	public void onVideoPause(VideoTrack videoTrack)
	{
		h session = h.a();
		f_2 event = new f_2(session, "poi:media", "media:pause");
		event.d = "/media/video" + videoTrack.getTrackId();
		event.r(statisticsClient);
	}

	@Override
	public void onVideoPlay(VideoTrack videoTrack)
	{
		h session = h.a();
		// This action string carries a leading space, unlike the end and pause actions.
		f_2 event = new f_2(session, "poi:media", " media:play");
		event.d = "/media/video" + videoTrack.getTrackId();
		event.r(statisticsClient);
	}
}

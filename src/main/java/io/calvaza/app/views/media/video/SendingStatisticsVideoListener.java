/*
 * Reports three player lifecycle callbacks (end, pause and play) to an analytics tracker. Each one
 * is sent as an event in the "poi:media" category, with an action name and a path built from the
 * track id. Each callback starts a fresh TrackHelper builder and dispatches it through the single
 * tracker passed to the constructor.
 */
package io.calvaza.app.views.media.video;

import org.matomo.sdk.Tracker;

import org.matomo.sdk.extra.TrackHelper.EventBuilder;
import org.matomo.sdk.extra.TrackHelper;

import io.calvaza.android.player.video.CalvazaVideoListener;
import io.calvaza.android.player.video.models.VideoTrack;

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
		// A new builder is made on every call, so no event state carries over between callbacks.
		TrackHelper session = TrackHelper.track();
		EventBuilder event = session.event("poi:media", "media:end");
		event.path("/media/video" + videoTrack.getTrackId());
		// with() sends the built event through the shared tracker.
		event.with(statisticsClient);
	}

	@Override
	public void onVideoPause(VideoTrack videoTrack)
	{
		TrackHelper session = TrackHelper.track();
		EventBuilder event = session.event("poi:media", "media:pause");
		event.path("/media/video" + videoTrack.getTrackId());
		event.with(statisticsClient);
	}

	@Override
	public void onVideoPlay(VideoTrack videoTrack)
	{
		TrackHelper session = TrackHelper.track();
		EventBuilder event = session.event("poi:media", " media:play");
		event.path("/media/video" + videoTrack.getTrackId());
		event.with(statisticsClient);
	}
}

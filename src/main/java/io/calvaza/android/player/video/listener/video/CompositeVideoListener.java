/*
 * Fans out video callbacks from a single player registration to several VideoListener instances,
 * calling them in the order they were given to the factory. Size changes and first-frame events
 * are forwarded, and surface size changes are dropped.
 */
package io.calvaza.android.player.video.listener.video;

import java.util.Arrays;
import java.util.List;

import com.google.android.exoplayer2.video.VideoListener;

public class CompositeVideoListener implements VideoListener {

	private final List<VideoListener> listeners;

	private CompositeVideoListener(VideoListener... listeners) {
		// Arrays.asList gives a fixed-size view of the varargs array, so the set of listeners
		// cannot grow or shrink after construction.
		this.listeners = Arrays.asList(listeners);
	}

	public static VideoListener compositeVideoListener(VideoListener... listeners) {
		return new CompositeVideoListener(listeners);
	}


	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
		for (VideoListener listener : listeners) {
			listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
		}
	}

	@Override
	public void onSurfaceSizeChanged(int width, int height) {

	}

	@Override
	public void onRenderedFirstFrame() {
		for (VideoListener listener : listeners) {
			listener.onRenderedFirstFrame();
		}
	}
}

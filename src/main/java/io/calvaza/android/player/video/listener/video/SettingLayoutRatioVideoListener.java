/*
 * Keeps an AspectRatioFrameLayout's aspect ratio in step with each video size the player reports,
 * and ignores the other callbacks.
 */
package io.calvaza.android.player.video.listener.video;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import com.google.android.exoplayer2.video.VideoListener;

public class SettingLayoutRatioVideoListener implements VideoListener {

	private final AspectRatioFrameLayout layout;

	public SettingLayoutRatioVideoListener(AspectRatioFrameLayout layout) {
		this.layout = layout;
	}


	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
		float aspectRatio;
		// A zero height would divide by zero, so the ratio falls back to 1, which is square.
		if (height == 0) {
			aspectRatio = 1;
		} else {
			// Width is scaled by the pixel aspect ratio to get the display ratio, for example 720
			// * 1.0 / 480 = 1.5.
			aspectRatio = (float) (width * pixelWidthHeightRatio) / height;
		}
		layout.setAspectRatio(aspectRatio);
	}

	@Override
	public void onSurfaceSizeChanged(int width, int height) {

	}

	@Override
	public void onRenderedFirstFrame() {

	}
}

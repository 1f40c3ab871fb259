/*
 * Picks the resize mode of an AspectRatioFrameLayout from the orientation of each reported video
 * size, so the layout pins one dimension and derives the other from its aspect ratio.
 */
package io.calvaza.android.player.video.listener.video;

import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import com.google.android.exoplayer2.video.VideoListener;

public class CroppingLayoutVideoListener implements VideoListener {

	private final AspectRatioFrameLayout target;
	private final FrameLayout wrapper;

	public CroppingLayoutVideoListener(FrameLayout wrapper, AspectRatioFrameLayout target) {
		this.wrapper = wrapper;
		this.target = target;
	}

	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

		// Portrait video such as 720x1280 fixes the width. Landscape or square video such as
		// 1280x720 or 500x500 fixes the height.
		if (height > width) {
			target.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);

		} else {
			target.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
		}
	}

	@Override
	public void onSurfaceSizeChanged(int width, int height) {

	}

	@Override
	public void onRenderedFirstFrame() {

	}
}

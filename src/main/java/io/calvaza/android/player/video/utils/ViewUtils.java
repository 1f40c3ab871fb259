/*
 * Null-tolerant helpers for wiring and updating player controls. Each one skips null views or
 * seekables instead of throwing, so optional controls can be absent from a layout.
 */
package io.calvaza.android.player.video.utils;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import io.calvaza.android.utils.views.seekable.Seekable;

public class ViewUtils {

	public static void setClickListenerSafely(final View.OnClickListener listener, final View... views) {
		for (final View view : views) {
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	public static void setIndeterminate(final boolean indeterminate, final View view) {
		// Only SeekBar instances are changed. Other views, and null, fail the instanceof check and
		// are left alone.
		if (view instanceof SeekBar) {
			((SeekBar) view).setIndeterminate(indeterminate);
		}
	}

	public static void setMax(final int max, final Seekable seekable) {
		if (seekable != null) {
			seekable.setMax(max);
		}
	}


	public static void setOnSeekListener(final SeekBar.OnSeekBarChangeListener listener, final Seekable seekable) {
		if (seekable != null) {
			seekable.setOnChangeListener(listener);
		}
	}

	public static void setProgress(final int progress, final Seekable seekable) {
		if (seekable != null) {
			seekable.setProgress(progress);
		}
	}

	/**
	 * The same text goes to every non-null view in the array.
	 */
	public static void setText(final CharSequence text, final TextView... views) {
		for (final TextView view : views) {
			if (view != null) {
				view.setText(text);
			}
		}
	}
}

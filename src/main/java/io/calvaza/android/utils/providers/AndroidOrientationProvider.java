/*
 * Supplies the orientation, read from the held Context's resources.
 */
package io.calvaza.android.utils.providers;

import android.content.Context;
import android.content.res.Configuration;

import io.calvaza.android.common.Provider;

/**
 * The screen's current orientation, "landscape" or "portrait", read on each get.
 */
public class AndroidOrientationProvider implements Provider<String> {

	/**
	 * Kept for the provider's lifetime; the configuration is read from it on every get.
	 */
	private final Context context;

	public AndroidOrientationProvider(Context context) {
		this.context = context;
	}

	@Override
	public String get() {
		// Only ORIENTATION_LANDSCAPE gives landscape. Portrait and undefined orientations both
		// give portrait.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? "landscape" : "portrait";
	}
}

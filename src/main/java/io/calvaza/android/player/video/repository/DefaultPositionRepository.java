/*
 * Stores one playback position per track id as a long in a private SharedPreferences file, so
 * positions survive app restarts. Writes use apply(), which saves to disk asynchronously.
 */
package io.calvaza.android.player.video.repository;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultPositionRepository implements PositionRepository {

	private final SharedPreferences preferences;

	public DefaultPositionRepository(Context context) {

		this.preferences = context.getSharedPreferences("video-positions", Context.MODE_PRIVATE);
	}

	@Override
	public void clearAll() {
		preferences.edit().clear().apply();
	}

	@Override
	public long getSavedPosition(String trackId, long defaultValue) {
		// Returns defaultValue when no position has been saved under this id.
		return preferences.getLong(trackId, defaultValue);
	}

	@Override
	public void savePosition(String trackId, long position) {

		preferences.edit().putLong(trackId, position).apply();
	}
}

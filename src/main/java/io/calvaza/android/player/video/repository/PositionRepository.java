/*
 * Contract for saving, reading and clearing playback positions keyed by track id.
 */
package io.calvaza.android.player.video.repository;

public interface PositionRepository {
	void clearAll();

	long getSavedPosition(String trackId, long defaultValue);

	void savePosition(String trackId, long position);
}

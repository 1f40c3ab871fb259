/*
 * Keeps whether a GPS session is running as a boolean preference; start and stop overwrite the
 * flag, so repeated calls leave the same value.
 */
package io.calvaza.app.repository.system;

import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.system.gps.GpsSessionRepository;

public class PreferenceGpsSessionRepository implements GpsSessionRepository {

    private final Preferences preferences;

    public PreferenceGpsSessionRepository(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean isSessionRunning() {
        // Reads false when the flag was never written, so no session counts as running at first.
        return preferences.getBoolean("system-is-gps-session-running", false);
    }

    @Override
    public void startSession() {
        preferences.setBoolean("system-is-gps-session-running", true);
    }

    @Override
    public void stopSession() {
        preferences.setBoolean("system-is-gps-session-running", false);
    }
}

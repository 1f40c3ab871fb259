/*
 * Stores a session's running state as a boolean preference, like the GPS session repository but
 * under a key chosen by the caller.
 */
package io.calvaza.app.repository.system;

import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.system.session.SessionRepository;

public class PreferenceSessionRepository implements SessionRepository {

    private final Preferences preferences;
    private final String key;

    /**
     * Repositories built with different keys track independent sessions, while repositories built
     * with the same key share one flag.
     */
    public PreferenceSessionRepository(Preferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public boolean isSessionRunning() {
        return preferences.getBoolean(key, false);
    }

    @Override
    public void startSession() {
        preferences.setBoolean(key, true);
    }

    @Override
    public void stopSession() {
        preferences.setBoolean(key, false);

    }
}

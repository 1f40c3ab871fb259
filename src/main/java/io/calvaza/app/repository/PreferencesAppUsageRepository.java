/*
 * Keeps the launch flag in the preferences. A store with no flag reads false, so it counts as a
 * first launch until flagAsLaunched writes true.
 */
package io.calvaza.app.repository;

import io.calvaza.app.mvp.repository.AppUsageRepository;
import io.calvaza.app.mvp.repository.Preferences;

public class PreferencesAppUsageRepository implements AppUsageRepository {

    private final Preferences preferences;

    public PreferencesAppUsageRepository(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean isFirstLaunch() {
        return !preferences.getBoolean(Preferences.KEY_APP_HAS_BEEN_LAUNCHED, false);
    }

    @Override
    public void flagAsLaunched() {
        preferences.setBoolean(Preferences.KEY_APP_HAS_BEEN_LAUNCHED, true);
    }
}

/*
 * Records per-tour saved flags in a Preferences boolean store, keyed by a fixed prefix followed by
 * the tour id, so tour "42" maps to the prefix plus "42".
 */
package io.calvaza.app.repository;

import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.mvp.repository.SavedTourRepository;

public class PreferencesSavedTourRepository implements SavedTourRepository {
    private static final String KEY_SAVED_TOUR = "io.calvaza.app.KEY_SAVED_TOUR-";
    private final Preferences preferences;

    public PreferencesSavedTourRepository(Preferences preferences) {
        this.preferences = preferences;
    }

    private String keyFor(String tourId) {
        return KEY_SAVED_TOUR + tourId;
    }

    @Override
    public void delete(String tourId) {
        // Deleting stores false instead of removing the key, which isSaved reads the same way as
        // never saved.
        preferences.setBoolean(keyFor(tourId), false);
    }

    @Override
    public boolean isSaved(String tourId) {
        // Tours that were never saved fall back to false.
        return preferences.getBoolean(keyFor(tourId), false);
    }

    @Override
    public void save(String tourId) {
        preferences.setBoolean(keyFor(tourId), true);
    }
}

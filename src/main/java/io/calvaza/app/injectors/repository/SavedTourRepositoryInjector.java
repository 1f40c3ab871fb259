/*
 * Builds a new saved tour repository on each call. The saved data lives in the app preferences, so
 * all instances share it.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.repository.SavedTourRepository;
import io.calvaza.app.repository.PreferencesSavedTourRepository;

public class SavedTourRepositoryInjector {

    public static SavedTourRepository savedTourRepository() {
        return new PreferencesSavedTourRepository(AndroidPreferencesInjector.preferences());
    }
}

/*
 * Builds a new visited repository on each call. The visited ids live in the app preferences, so
 * all instances share them.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.repository.VisitedRepository;
import io.calvaza.app.repository.PreferencesVisitedRepository;

public class VisitedRespositoryInjector {

    public static VisitedRepository visitedRepository() {
        return new PreferencesVisitedRepository(AndroidPreferencesInjector.preferences());
    }
}

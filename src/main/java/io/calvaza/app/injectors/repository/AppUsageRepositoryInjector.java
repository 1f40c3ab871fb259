/*
 * Builds a new app usage repository on each call. The launch state itself lives in the app
 * preferences.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.repository.AppUsageRepository;
import io.calvaza.app.repository.PreferencesAppUsageRepository;

public class AppUsageRepositoryInjector {

    public static AppUsageRepository appUsageRepository() {
        return new PreferencesAppUsageRepository(AndroidPreferencesInjector.preferences());
    }
}

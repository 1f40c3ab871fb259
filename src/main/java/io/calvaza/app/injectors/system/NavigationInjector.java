/*
 * Builds the navigation stack repository used by the lifecycle callbacks: a broadcasting layer
 * that wraps a preference-backed store and converts identifiers into stack-cleared intents. The
 * class is package-private, so only code in this package can reach it.
 */
package io.calvaza.app.injectors.system;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.ProviderInjector;
import io.calvaza.app.repository.navigation.BroadcastingNavigationStackRepository;
import io.calvaza.app.repository.navigation.NavigationStackRepository;
import io.calvaza.app.repository.navigation.PreferenceNavigationStackRepository;

class NavigationInjector {

    public static NavigationStackRepository navigationStackRepository() {
        return new BroadcastingNavigationStackRepository(
                ApplicationInjector.applicationContext(),
                preferenceNavigationStackRepository(),
                ConverterInjector.identifierToStackClearedIntentConverter()
        );
    }

    private static PreferenceNavigationStackRepository preferenceNavigationStackRepository() {
        // Backed by the shared preferences and given the random UUID provider from
        // ProviderInjector.
        return new PreferenceNavigationStackRepository(
                AndroidPreferencesInjector.preferences(),
                ProviderInjector.randomUuidProvider()
        );
    }

}

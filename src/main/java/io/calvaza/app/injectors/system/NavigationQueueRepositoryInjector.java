/*
 * Returns the rules engine navigation stack repository, a preference-backed store separate from
 * the navigation package's class of the same name, created anew on each call.
 */
package io.calvaza.app.injectors.system;

import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.repository.rulesengine.NavigationStackRepository;
import io.calvaza.app.repository.rulesengine.PreferenceNavigationStackRepository;

public class NavigationQueueRepositoryInjector {

    public static NavigationStackRepository navigationQueueRepository() {
        return new PreferenceNavigationStackRepository(AndroidPreferencesInjector.preferences());
    }

}

/*
 * Keeps the navigation stack identifier in preferences under a single key, deleting it on clear
 * and creating it lazily on read.
 */
package io.calvaza.app.repository.navigation;

import io.calvaza.android.common.Provider;
import io.calvaza.app.mvp.repository.Preferences;

public class PreferenceNavigationStackRepository implements NavigationStackRepository {

    private final Preferences preferences;
    private final Provider<String> randomUuidProvider;

    public PreferenceNavigationStackRepository(Preferences preferences, Provider<String> randomUuidProvider) {

        this.preferences = preferences;
        this.randomUuidProvider = randomUuidProvider;
    }

    @Override
    public void clearStack() {
        preferences.delete("system-queue-identifier");
    }

    @Override
    public String currentStackIdentifier() {
        String identifier = preferences.getString("system-queue-identifier");

        // A missing value, as after clearStack, is replaced by one from the injected provider and
        // saved, so reads agree until the next clear.
        if (identifier == null) {
            identifier = randomUuidProvider.get();
            preferences.setString("system-queue-identifier", identifier);
        }

        return identifier;
    }
}

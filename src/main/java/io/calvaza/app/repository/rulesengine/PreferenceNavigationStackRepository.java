/*
 * Stores the navigation stack identifier in preferences under the same key the navigation
 * package's preference repository uses, so given the same Preferences both see one shared value.
 */
package io.calvaza.app.repository.rulesengine;

import io.calvaza.app.mvp.repository.Preferences;

import java.util.UUID;

public class PreferenceNavigationStackRepository implements NavigationStackRepository {
    private final Preferences preferences;

    public PreferenceNavigationStackRepository(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void clearStack() {
        preferences.delete("system-queue-identifier");
    }

    @Override
    public String currentStackIdentifier() {
        String identifier = preferences.getString("system-queue-identifier");

        if (identifier == null) {
            // A random UUID string is created here and saved, so later reads return it until
            // clearStack deletes it.
            identifier = UUID.randomUUID().toString();
            preferences.setString("system-queue-identifier", identifier);
        }

        return identifier;
    }

}

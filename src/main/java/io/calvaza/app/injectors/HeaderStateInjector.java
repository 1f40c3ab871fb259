/*
 * Builds a new header state repository backed by the app's Android preferences on each call.
 */
package io.calvaza.app.injectors;

import io.calvaza.app.repository.PreferencesHeaderStateRepository;

public final class HeaderStateInjector {

    public static PreferencesHeaderStateRepository headerStateRepository() {
        return new PreferencesHeaderStateRepository(AndroidPreferencesInjector.preferences());
    }
}

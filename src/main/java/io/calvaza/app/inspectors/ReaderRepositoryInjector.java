/*
 * Builds a new preferences-backed reader repository on each call, using the preferences from
 * AndroidPreferencesInjector.
 */
package io.calvaza.app.inspectors;

import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.repository.PreferencesReaderRepository;

public final class ReaderRepositoryInjector {

    public static PreferencesReaderRepository readerRepository() {
        return new PreferencesReaderRepository(AndroidPreferencesInjector.preferences());
    }
}

/*
 * Builds a new locale repository on each call. It combines the stored selection in the
 * preferences, the locales found in the tour database through a cursor converter, and the build's
 * default locale as the fallback.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListStringConverter;
import io.calvaza.app.BuildConfig;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.providers.ToursqlAvailableLocalesProvider;
import io.calvaza.app.repository.PreferencesLocaleRepository;

public class LocaleRepositoryInjector {

    public static LocaleRepository localeRepository() {
        return new PreferencesLocaleRepository(AndroidPreferencesInjector.preferences(),
                new ToursqlAvailableLocalesProvider(CalvazaData.dbConnectionManager(), new CursorToListStringConverter()),
                BuildConfig.DEFAULT_LOCALE);
    }
}

package io.calvaza.app.mvp.repository;

import io.reactivex.rxjava3.core.Observable;

/**
 * Keeps the user's explicit locale choice apart from the locale currently in effect.
 */
public interface LocaleRepository {

    // Returns the current locale
    String getLocale();

    // Returns the current language
    String getLanguage();

    // Returns the locale that was last selected by the user
    String getLastSelectedLocale();

    // Sets the specified locale
    void selectLocale(String locale);

    // Clear the user selected locale
    void clear();

    // Returns the list of available locales
    Observable<String> observeAvailableLocales();
}

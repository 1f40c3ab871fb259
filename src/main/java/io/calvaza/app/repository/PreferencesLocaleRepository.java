/*
 * Resolves the locale from the stored selection, falling back to the default passed in. It lists
 * the tour data's locales through the provider, and only when an observer subscribes.
 */
package io.calvaza.app.repository;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.Preferences;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * The user's choice is kept in the preferences; without one, the default locale is in effect.
 */
public class PreferencesLocaleRepository implements LocaleRepository {

    private final Preferences preferences;
    private final Provider<List<String>> availableLocalesProvider;
    private final String defaultLocale;

    public PreferencesLocaleRepository(Preferences preferences,
                                       Provider<List<String>> availableLocalesProvider,
                                       String defaultLocale) {
        this.preferences = preferences;
        this.availableLocalesProvider = availableLocalesProvider;
        this.defaultLocale = defaultLocale;
    }

    @Override
    public String getLocale() {
        String selected = getLastSelectedLocale();
        // A null or empty selection gives the default. clear removes the key, so it also brings
        // back the default.
        return StringUtils.isEmptyOrNull(selected) ? defaultLocale : selected;
    }

    /**
     * The language part of the locale, e.g. "fr" for "fr_FR".
     */
    @Override
    public String getLanguage() {
        // Splits on underscore or hyphen and keeps the first part: pt-BR gives pt, and a plain en
        // stays en.
        return getLocale().split("[_-]")[0];
    }

    @Override
    public String getLastSelectedLocale() {
        return preferences.getString(Preferences.KEY_SELECTED_LOCALE);
    }

    @Override
    public void selectLocale(String locale) {
        preferences.setString(Preferences.KEY_SELECTED_LOCALE, locale);
    }

    @Override
    public void clear() {
        preferences.remove(Preferences.KEY_SELECTED_LOCALE);
    }

    /**
     * The locales of the tour data, read when subscribed.
     */
    @Override
    public Observable<String> observeAvailableLocales() {
        // defer moves the provider call to each subscription, so every subscriber reads the
        // locales afresh. An exception from the provider reaches the subscriber as an error.
        return Observable.defer(() -> Observable.fromIterable(availableLocalesProvider.get()));
    }
}

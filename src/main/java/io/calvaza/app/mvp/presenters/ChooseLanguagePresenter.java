/*
 * Lets the user pick a locale, or picks one automatically when there is nothing to choose.
 * startPresenting collects the available locales into one list. With none, it falls back to the
 * repository's current locale; with one, that locale is chosen; with several, they are offered to
 * the view. A manual selection is stored in the repository before the view is told.
 */
package io.calvaza.app.mvp.presenters;

import io.reactivex.rxjava3.disposables.Disposable;

import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.views.ChooseLanguageView;

public class ChooseLanguagePresenter {

    private final LocaleRepository localeRepository;
    private final ChooseLanguageView view;

    private Disposable subscription = new NoOpDisposable();


    public ChooseLanguagePresenter(ChooseLanguageView view, LocaleRepository localeRepository) {

        this.view = view;
        this.localeRepository = localeRepository;
    }


    public void onLocaleSelected(String locale) {
        localeRepository.selectLocale(locale);
        view.onLocaleSelected(locale);
    }


    public void startPresenting() {

        // Disposing first stops a repeated start from leaving an earlier subscription running.
        subscription.dispose();
        subscription = localeRepository.observeAvailableLocales()
                .toList()
                .subscribe(languages -> {

                    if (languages.isEmpty()) {
                        view.onLocaleSelected(localeRepository.getLocale());
                    } else if (languages.size() == 1) {
                        view.onLocaleSelected(languages.get(0));
                    } else {
                        view.displaySelectableLocales(languages);
                    }
                }, new NoOpAction<>());
    }


    public void stopPresenting() {
        subscription.dispose();
    }
}

/*
 * Language picker. The presenter supplies locale codes, and the activity lists them by their names
 * in their own language. A tap goes back to the presenter, which answers through onLocaleSelected.
 * That method sends a select-language event to the rules engine and closes the screen.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.app.R;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.presenters.ChooseLanguagePresenter;
import io.calvaza.app.mvp.views.ChooseLanguageView;
import io.calvaza.app.views.drawer.HeaderManager;

import java.util.List;
import java.util.Locale;

/**
 * Lists the languages of the tour data; the chosen one becomes the content locale.
 */
public class ChooseLanguageActivity extends BaseActivity implements ChooseLanguageView {

    /**
     * Obtained when the activity is constructed and used only once a locale is chosen.
     */
    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
    private ChooseLanguagePresenter presenter;
    private ListView localesView;

    @Override
    public HeaderManager headerManager() {
        return HeaderManagerInjector.languageHeaderManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        localesView = findViewById(R.id.language_list);
        presenter = new ChooseLanguagePresenter(this, LocaleRepositoryInjector.localeRepository());
        presenter.startPresenting();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stopPresenting();
    }

    @Override
    public void displaySelectableLocales(final List<String> locales) {
        String[] names = new String[locales.size()];
        for (int i = 0; i < names.length; i++) {
            // Codes may use an underscore or a hyphen: "pt_BR" and "pt-BR" both split into "pt"
            // and "BR", and any third part is ignored.
            String[] parts = locales.get(i).split("[_-]");
            Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
            // Each name is written in its own language, for example "fr" shows as "français", so
            // readers find theirs whatever the current language.
            names[i] = locale.getDisplayLanguage(locale);
        }
        localesView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The tap looks up the code by position in the original list, which stays aligned with
        // names because both share the same index order.
        localesView.setOnItemClickListener((parent, view, position, id) -> presenter.onLocaleSelected(locales.get(position)));
        localesView.setVisibility(View.VISIBLE);
    }

    /**
     * The rules engine is told of the new locale, and the screen closes.
     */
    @Override
    public void onLocaleSelected(String locale) {
        // The event carries the raw locale code, not the display name.
        rulesEngine.send(AppEventFactory.selectLanguageEvent(locale));
        finish();
    }
}

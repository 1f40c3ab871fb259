/*
 * View that lists selectable locale strings and receives the chosen locale.
 */
package io.calvaza.app.mvp.views;

import java.util.List;

public interface ChooseLanguageView {

    void displaySelectableLocales(List<String> locales);

    void onLocaleSelected(String locale);
}

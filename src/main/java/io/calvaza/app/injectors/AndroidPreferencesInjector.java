/*
 * Creates a new preferences wrapper on each call from the default shared preferences and a fresh
 * editor obtained from them.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.repository.AndroidPreferences;

public class AndroidPreferencesInjector {

    public static Preferences preferences() {
        return new AndroidPreferences(ApplicationInjector.defaultSharedPreferences(),
                ApplicationInjector.defaultSharedPreferences().edit()
        );
    }
}

/*
 * Builds a new saving tour decider on each call. It is backed by the app preferences, so its
 * answers carry over between instances.
 */
package io.calvaza.app.injectors.deciders;

import io.calvaza.app.deciders.PreferencesSavingTourDecider;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.deciders.SavingTourDecider;

public class SavingTourDeciderInjector {

    public static SavingTourDecider savingTourDecider() {
        return new PreferencesSavingTourDecider(AndroidPreferencesInjector.preferences());
    }
}

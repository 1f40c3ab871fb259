/*
 * Allows or refuses saving tours from one global preference, which defaults to false.
 */
package io.calvaza.app.deciders;

import io.calvaza.app.mvp.deciders.SavingTourDecider;
import io.calvaza.app.mvp.repository.Preferences;

public class PreferencesSavingTourDecider implements SavingTourDecider {

    private final Preferences preferences;

    public PreferencesSavingTourDecider(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean canSaveTour(String tourIdentifier) {
        // The tour identifier is ignored, so every tour gets the same answer.
        return preferences.getBoolean("global-can-save-tour", false);
    }
}

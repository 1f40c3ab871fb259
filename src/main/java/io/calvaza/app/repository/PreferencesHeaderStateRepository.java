/*
 * Reads and writes one boolean preference for the image match button.
 */
package io.calvaza.app.repository;

import io.calvaza.app.mvp.repository.HeaderStateRepository;
import io.calvaza.app.mvp.repository.Preferences;

/**
 * Whether the header shows the image match (scan) button.
 */
public class PreferencesHeaderStateRepository implements HeaderStateRepository {

    private static final String KEY_IMAGE_MATCH = "header-image-match";

    private final Preferences preferences;

    public PreferencesHeaderStateRepository(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean hasImageMatch() {
        // Defaults to false, so the button stays hidden until setImageMatch(true) has been stored.
        return preferences.getBoolean(KEY_IMAGE_MATCH, false);
    }

    @Override
    public void setImageMatch(boolean visible) {
        preferences.setBoolean(KEY_IMAGE_MATCH, visible);
    }
}

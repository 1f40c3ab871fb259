/*
 * Wraps two preference keys for the reader view, one float and one boolean, with no caching.
 */
package io.calvaza.app.repository;

import io.calvaza.app.mvp.repository.Preferences;

/**
 * The reader's settings: the text size in pixels (0 when none is stored) and the inverted
 * contrast.
 */
public class PreferencesReaderRepository {

    private static final String KEY_FONT_SIZE = "reader-font-size";
    private static final String KEY_CONTRAST = "reader-contrast";

    private final Preferences preferences;

    public PreferencesReaderRepository(Preferences preferences) {
        this.preferences = preferences;
    }

    public float getFontSize() {
        return preferences.getFloat(KEY_FONT_SIZE, 0f);
    }

    public void setFontSize(float fontSize) {
        // The size is stored as given. No range check is made, so 0 or a negative value is kept as
        // it is.
        preferences.setFloat(KEY_FONT_SIZE, fontSize);
    }

    public boolean hasContrast() {
        // Contrast is off until setContrast(true) has been stored.
        return preferences.getBoolean(KEY_CONTRAST, false);
    }

    public void setContrast(boolean contrast) {
        preferences.setBoolean(KEY_CONTRAST, contrast);
    }
}

/*
 * Supplies the app's base folder, reading the "system-base-folder" preference on each get() call,
 * so a changed preference takes effect on the next call.
 */
package io.calvaza.app.providers.system;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.repository.Preferences;

import java.io.File;

/**
 * This provider is used to override the default system folder by a folder set in the system
 * preferences
 */
public class PreferenceOverridingFolderProvider implements Provider<File> {

    private final Preferences preferences;

    private final File defaultFolder;

    public PreferenceOverridingFolderProvider(final Preferences preferences,
                                              final File defaultFolder) {
        this.preferences = preferences;
        this.defaultFolder = defaultFolder;
    }

    @Override
    public File get() {
        final String baseFolder = preferences.getString("system-base-folder");
        // A null or empty preference falls back to the constructor's default; any other text
        // becomes a File path, with no check that it exists.
        if (StringUtils.isNotEmpty(baseFolder)) {
            return new File(baseFolder);
        } else {
            return defaultFolder;
        }
    }

}

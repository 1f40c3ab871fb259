/*
 * Stores a flag for each permission under a prefixed key, plus a list of every flagged permission
 * separated by new lines. The list is what lets clear find the prefixed keys again.
 */
package io.calvaza.app.repository;

import io.calvaza.app.mvp.repository.PermissionCheckRepository;
import io.calvaza.app.mvp.repository.Preferences;

/**
 * The permissions the user was already asked for, so each is asked once.
 */
public class PermissionCheckPreferenceRepository implements PermissionCheckRepository {

    private static final String KEY_PREFIX = "permission-check-";
    private static final String KEY_PERMISSIONS = "permission-checks";

    private final Preferences preferences;

    public PermissionCheckPreferenceRepository(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean isAlreadyNotified(String perm) {
        return preferences.getBoolean(KEY_PREFIX + perm, false);
    }

    @Override
    public void setPermissionCheck(String perm) {
        // Example: flagging CAMERA and then LOCATION sets permission-check-CAMERA and
        // permission-check-LOCATION and stores the list as CAMERA, a new line, LOCATION. Flagging
        // the same permission twice appends it twice, which clear tolerates.
        preferences.setBoolean(KEY_PREFIX + perm, true);
        String checked = preferences.getString(KEY_PERMISSIONS);
        preferences.setString(KEY_PERMISSIONS, checked == null ? perm : checked + "\n" + perm);
    }

    @Override
    public void clear() {
        String checked = preferences.getString(KEY_PERMISSIONS);
        if (checked != null) {
            for (String perm : checked.split("\n")) {
                preferences.remove(KEY_PREFIX + perm);
            }
        }
        // The list is removed last, after it has been used to find each flag.
        preferences.remove(KEY_PERMISSIONS);
    }
}

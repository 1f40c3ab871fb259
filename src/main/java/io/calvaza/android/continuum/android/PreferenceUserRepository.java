/*
 * Keeps the signed-in user's token, refresh token and user id as strings in SharedPreferences.
 * Reads go through the preferences object and writes through the supplied editor, which must
 * belong to those same preferences for the getters to see what the setters store.
 */
package io.calvaza.android.continuum.android;

import android.content.SharedPreferences;

import io.calvaza.android.continuum.repositories.UserRepository;

public class PreferenceUserRepository implements UserRepository {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user-id";
    private static final String KEY_REFRESH_TOKEN = "refresh-token";

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    public PreferenceUserRepository(SharedPreferences preferences, SharedPreferences.Editor editor) {
        this.preferences = preferences;
        this.editor = editor;
    }

    /**
     * Removes the token and user id but keeps the refresh token, so getRefreshToken still returns
     * its value after clear.
     */
    @Override
    public void clear() {
        editor.remove(KEY_TOKEN);
        editor.remove(KEY_USER_ID);
        editor.apply();
    }

    /**
     * Each getter returns null when its key was never set or has been removed.
     */
    @Override
    public String getRefreshToken() {
        return preferences.getString(KEY_REFRESH_TOKEN, null);
    }

    @Override
    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    @Override
    public String getUserId() {
        return preferences.getString(KEY_USER_ID, null);
    }

    @Override
    public void setRefreshToken(String refreshToken) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the getter sees the new value immediately.
        editor.putString(KEY_REFRESH_TOKEN, refreshToken);
        editor.apply();
    }

    @Override
    public void setToken(String token) {
        editor.putString(KEY_TOKEN, token);
        editor.apply();
    }

    @Override
    public void setUserId(String userId) {
        editor.putString(KEY_USER_ID, userId);
        editor.apply();
    }
}

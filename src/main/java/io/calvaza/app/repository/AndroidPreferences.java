/*
 * Implements the app's Preferences interface over Android SharedPreferences: reads go to the
 * SharedPreferences instance and writes go through the separate editor passed to the constructor.
 * Every write, removal or clear calls apply() at once, which updates the in-memory values
 * immediately and saves to disk in the background, so each change stands alone with no batching.
 * Writes only show up in reads if the editor belongs to the same SharedPreferences.
 */
package io.calvaza.app.repository;

import android.content.SharedPreferences;

import io.calvaza.app.mvp.repository.Preferences;

public class AndroidPreferences implements Preferences {

    private final SharedPreferences.Editor editor;

    private final SharedPreferences preferences;

    public AndroidPreferences(final SharedPreferences preferences,
                              final SharedPreferences.Editor editor) {
        this.preferences = preferences;
        this.editor = editor;
    }

    @Override
    public void clear() {
        // Removes every key in this preferences file, including keys written by other code.
        editor.clear();
        editor.apply();
    }

    @Override
    public boolean contains(final String key) {
        return preferences.contains(key);
    }

    @Override
    public void delete(final String key) {
        // Same effect as remove().
        editor.remove(key);
        editor.apply();
    }

    @Override
    public boolean getBoolean(final String key,
                              final boolean defaultValue) {
        // The default is returned only when the key is absent; a key stored under another type
        // makes SharedPreferences throw ClassCastException, and the same holds for the other typed
        // getters.
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public float getFloat(final String key,
                          final float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    @Override
    public int getInt(final String key,
                      final int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public long getLong(final String key,
                        final long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public String getString(final String key) {
        // With no caller-supplied default, a missing key gives null.
        return preferences.getString(key, null);
    }

    @Override
    public void remove(final String key) {
        editor.remove(key);
        editor.apply();
    }

    @Override
    public void setBoolean(final String key,
                           final boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public void setFloat(final String key,
                         final float value) {
        editor.putFloat(key, value);
        editor.apply();
    }

    @Override
    public void setInt(final String key,
                       final int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    public void setLong(final String key,
                        final long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    @Override
    public void setString(final String key,
                          final String value) {
        editor.putString(key, value);
        editor.apply();
    }

}

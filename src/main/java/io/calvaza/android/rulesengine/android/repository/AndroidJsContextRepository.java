/*
 * Keeps the rules engine's screen name, loaded tour id and beacon and GPS started flags as
 * key/value entries in SharedPreferences. Getters read from the given preferences, while setters
 * write through the separately supplied editor and call apply() after each put, so every value is
 * committed on its own.
 */
package io.calvaza.android.rulesengine.android.repository;

import android.content.SharedPreferences;

import io.calvaza.android.rulesengine.JsContextRepository;

public class AndroidJsContextRepository implements JsContextRepository {

    public static final String KEY_SCREEN_NAME = "key_screen_name";
    public static final String KEY_LOADED_TOUR_ID = "key_loaded_tour_id";
    public static final String KEY_IS_BEACON_DETECTION_STARTED = "key_is_beacon_detection_started";
    public static final String KEY_IS_GPS_STARTED = "key_is_gps_started";

    private final SharedPreferences sharedPreferences;
    /**
     * One editor instance is reused by all four setters; apply() writes the in-memory values at
     * once and saves them to disk in the background.
     */
    private final SharedPreferences.Editor sharedPreferencesEditor;

    public AndroidJsContextRepository(SharedPreferences sharedPreferences, SharedPreferences.Editor sharedPreferencesEditor) {
        this.sharedPreferences = sharedPreferences;
        this.sharedPreferencesEditor = sharedPreferencesEditor;
    }

    @Override
    public String getCurrentDisplayedScreen() {
        // Returns null until a screen name has been stored.
        return sharedPreferences.getString(KEY_SCREEN_NAME, null);
    }

    @Override
    public String getLoadedTourId() {
        return sharedPreferences.getString(KEY_LOADED_TOUR_ID, null);
    }

    /**
     * This boolean overload stores the flag; the no-argument overload reads it back.
     */
    @Override
    public void isBeaconDetectionStarted(boolean started) {
        sharedPreferencesEditor.putBoolean(KEY_IS_BEACON_DETECTION_STARTED, started);
        sharedPreferencesEditor.apply();
    }

    @Override
    public void isGpsStarted(boolean started) {
        sharedPreferencesEditor.putBoolean(KEY_IS_GPS_STARTED, started);
        sharedPreferencesEditor.apply();
    }

    @Override
    public void setCurrentDisplayedScreen(String screenName) {
        sharedPreferencesEditor.putString(KEY_SCREEN_NAME, screenName);
        sharedPreferencesEditor.apply();
    }

    @Override
    public void setLoadedTourId(String tourId) {
        sharedPreferencesEditor.putString(KEY_LOADED_TOUR_ID, tourId);
        sharedPreferencesEditor.apply();
    }

    @Override
    public boolean isBeaconDetectionStarted() {
        // Defaults to false when the flag has never been written.
        return sharedPreferences.getBoolean(KEY_IS_BEACON_DETECTION_STARTED, false);
    }

    @Override
    public boolean isGpsStarted() {
        return sharedPreferences.getBoolean(KEY_IS_GPS_STARTED, false);
    }
}

/*
 * Declares a typed key-value store, with setters and getters for string, int, boolean, long and
 * float values keyed by string, plus contains, delete, remove and clear. The constants are the
 * shared key names, so code that writes a setting and code that reads it must use the same
 * constant. The int, boolean, long and float getters take a caller-supplied default; getString
 * does not.
 */
package io.calvaza.app.mvp.repository;

public interface Preferences {

    /**
     * Keys are grouped by prefix: global-, system-, user-, lastLocation- and app-metadata-.
     * Changing a string value means data stored under the old key is no longer reached through
     * that constant.
     */
    String KEY_CAN_SAVE_TOUR = "global-can-save-tour";
    String KEY_QUEUE_IDENTIFIER = "system-queue-identifier";
    String KEY_IS_BEACON_DETECTION_SESSION_RUNNING = "system-is-beacon-detection-session-running";
    String KEY_LAST_GPS_CONFIGURATION_PROMPT_STACK_IDENTIFIER = "system-key-last-gps-configuration-prompt-stack-identifier";
    String KEY_IS_GPS_SESSION_RUNNING = "system-is-gps-session-running";
    String KEY_FIXED_DEVICE_TYPE = "system-device-type";
    String KEY_FIXED_ORIENTATION = "system-fixed-orientation";
    String KEY_SHOULD_SYNC_LOCAL_ASSETS = "system-should-sync-local-assets";
    String KEY_USE_STAGING_MANIFEST = "system-use-staging-manifest";
    String KEY_SELECTED_LOCALE = "user-locale";
    /**
     * These four lastLocation keys together describe one stored position: latitude, longitude,
     * floor and timestamp.
     */
    String KEY_LAST_LOCATION_LATITUDE = "lastLocation-latitude";
    String KEY_LAST_LOCATION_LONGITUDE = "lastLocation-longitude";
    String KEY_LAST_LOCATION_FLOOR = "lastLocation-floor";
    String KEY_LAST_LOCATION_TIMESTAMP = "lastLocation-timestamp";
    String KEY_APP_TOURSET_ID = "app-metadata-tourSetId";
    String KEY_APP_BASE_URL = "app-metadata-baseUrl";
    String KEY_APP_HAS_BEEN_LAUNCHED = "app-has-been-launched";
    String KEY_COLLECT_URL = "system-collect-url";
    String KEY_BASE_FOLDER = "system-base-folder";

    boolean contains(String key);

    void delete(String key);

    void remove(String key);

    void clear();

    void setString(String key, String value);

    /**
     * Unlike the other getters, this one takes no default, so callers must handle whatever an
     * implementation returns for a missing key.
     */
    String getString(String key);

    void setInt(String key, int value);

    int getInt(String key, int defValue);

    void setBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defValue);

    void setLong(String key, long value);

    long getLong(String key, long defValue);

    void setFloat(String key, float value);

    float getFloat(String key, float defValue);

}

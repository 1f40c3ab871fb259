/*
 * Keeps a random UUID as the device id in shared preferences under one fixed key. The id is
 * created lazily on the first read and removed on clear, so the first read after clear yields a
 * new id.
 */
package io.calvaza.android.statistics.providers.android;

import android.content.SharedPreferences;

import io.calvaza.android.statistics.providers.DeviceIdRepository;

import java.util.UUID;

/**
 * a simple Android implementation to manage a device id value
 */
public class AndroidDeviceIdRepository implements DeviceIdRepository {
    private static final String KEY_DEVICE_ID = "io.calvaza.android.statistics.DEVICE_ID";
    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor sharedPreferencesEditor;

    public AndroidDeviceIdRepository(SharedPreferences sharedPreferences,
                                     SharedPreferences.Editor sharedPreferencesEditor
    ) {
        this.sharedPreferences = sharedPreferences;
        this.sharedPreferencesEditor = sharedPreferencesEditor;
    }

    @Override
    public void clear() {
        this.sharedPreferencesEditor.remove(KEY_DEVICE_ID);
        this.sharedPreferencesEditor.apply();
    }

    @Override
    public String deviceId() {
        if(!this.sharedPreferences.contains(KEY_DEVICE_ID)) {
            this.sharedPreferencesEditor.putString(KEY_DEVICE_ID, UUID.randomUUID().toString());
            // commit writes before returning, so the new id is stored by the time getString reads
            // it just below.
            this.sharedPreferencesEditor.commit();
        }
        return this.sharedPreferences.getString(KEY_DEVICE_ID, null);
    }
}

/*
 * Reads the global setting wifi_scan_throttle_enabled through the static Companion and maps it to
 * a three-value State.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's developer setting "Wi-Fi scan throttling" (Android 9 and later).
 */
public final class ThrottlingSetting {
    public static final Companion Companion = new Companion();

    public enum State {
        ACTIVATED,
        DEACTIVATED,
        UNKNOWN
    }

    public static final class Companion {
        /** UNKNOWN where the device doesn't report the setting. */
        public State get(Context context) {
            // -1 is returned when the setting is absent; that value, and any value other than 0 or
            // 1 (for example 2), gives UNKNOWN.
            int value = Settings.Global.getInt(context.getContentResolver(), "wifi_scan_throttle_enabled", -1);
            return value == 1 ? State.ACTIVATED : value == 0 ? State.DEACTIVATED : State.UNKNOWN;
        }
    }
}

/*
 * Stateless static logger; each message is prefixed with its bracketed category, e.g. "[net]
 * done".
 */
package es.zaltaren.sdk.internal;

import android.util.Log;

/**
 * The SDK's debug log: each message goes to logcat under its category when the "Zaltaren" tag is
 * loggable at debug level.
 */
public final class Analytics {
    public static final String TAG = "Zaltaren";

    public static void log(String message, String category) {
        // Checking first means no message string is built when debug logging is off.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "[" + category + "] " + message);
        }
    }
}

/*
 * Sends log messages to Android's logcat under a fixed tag: info at info level, errors together
 * with their throwable at error level.
 */
package io.calvaza.android.ui.android;

import android.util.Log;

import io.calvaza.android.ui.Logger;

public class AndroidLogger implements Logger {

    private final String tag;

    public AndroidLogger(final String tag) {
        this.tag = tag;
    }

    /**
     * Debug messages are dropped, so nothing is written at debug level.
     */
    @Override
    public void debug(final String message) {
    }

    @Override
    public void error(final String message, final Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    @Override
    public void info(final String message) {
        Log.i(tag, message);
    }
}

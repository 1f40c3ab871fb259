/*
 * Joins Android build values and a locale string into one line.
 */
package io.calvaza.android.statistics.providers;

import android.os.Build;

import io.calvaza.android.common.Provider;

/**
 * Describes the device: system version, maker, model and the current locale
 */
public class UserAgentProvider implements Provider<String> {
    private final Provider<String> localeProvider;

    public UserAgentProvider(Provider<String> localeProvider) {
        this.localeProvider = localeProvider;
    }

    @Override
    public String get() {
        // The locale is read on every call, so a locale change shows in the next string.
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + "; "
                + localeProvider.get();
    }
}

/*
 * Wall-clock milliseconds since the epoch, so values can jump if the device clock is changed.
 */
package io.calvaza.android.continuum.android.providers;

import io.calvaza.android.common.Provider;

/**
 * The current time in milliseconds
 */
public class AndroidTimestampProvider implements Provider<Long> {

    @Override
    public Long get() {
        return System.currentTimeMillis();
    }
}

/*
 * Shares one Timer for the whole process and builds providers that read the clock.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.Timer;

public class TimerInjector {

    private static final Timer TIMER = new Timer();

    public static Timer timer() {
        return TIMER;
    }

    /**
     * The current time in milliseconds since the epoch, read on each call.
     */
    public static Provider<Long> timestampProvider() {
        return new Provider<Long>() {
            @Override
            public Long get() {
                // The clock is read on each get, so a provider kept for a long time still gives
                // the current time.
                return System.currentTimeMillis();
            }
        };
    }
}

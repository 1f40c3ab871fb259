/*
 * Wraps a single-thread scheduled executor. All tasks therefore run one after another, and a slow
 * task delays every task queued behind it.
 */
package io.calvaza.android.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks later or repeatedly on one background thread. Delays are in milliseconds.
 */
public class Timer {

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Follows ScheduledExecutorService: runs start every period ms after initialDelay. If one run
     * throws, the later runs are suppressed.
     */
    public void scheduleAtFixedRate(Runnable task, long initialDelay, long period) {
        executor.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.MILLISECONDS);
    }

    public void scheduleWithDelay(Runnable task, long delay) {
        executor.schedule(task, delay, TimeUnit.MILLISECONDS);
    }
}

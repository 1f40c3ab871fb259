/*
 * Counts started activities. Each start cancels any pending background task and reports foreground
 * once. When the count falls to zero, the goingBackground task is posted after the delay, so short
 * gaps between screens report nothing.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.os.Handler;

import io.calvaza.app.system.application.ApplicationListener;

/**
 * The app counts as in the background once no activity has been started for the given delay; the
 * listener hears of each change.
 */
public class ListeningAppBackgroundLifecycleCallback extends NoOpActivityLifecycleCallback {

    private final long backgroundDelayMillis;
    private final Handler handler;
    private final ApplicationListener applicationListener;
    /**
     * Runs on the handler's thread and sets inBackground, so the next start reports foreground
     * again.
     */
    private final Runnable goingBackground = new Runnable() {
        @Override
        public void run() {
            inBackground = true;
            applicationListener.onApplicationBackground();
        }
    };
    private int startedActivities;
    /**
     * Starts true, so the first activity started reports foreground.
     */
    private boolean inBackground = true;

    public ListeningAppBackgroundLifecycleCallback(long backgroundDelayMillis, Handler handler,
                                                   ApplicationListener applicationListener) {
        this.backgroundDelayMillis = backgroundDelayMillis;
        this.handler = handler;
        this.applicationListener = applicationListener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // For example, with a 1000 ms delay, a screen started 300 ms after the count reached zero
        // cancels the pending task and nothing is reported.
        handler.removeCallbacks(goingBackground);
        if (inBackground) {
            inBackground = false;
            applicationListener.onApplicationForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities <= 0) {
            // Clamped so an unmatched stop cannot leave the count below zero and throw off later
            // counting.
            startedActivities = 0;
            handler.postDelayed(goingBackground, backgroundDelayMillis);
        }
    }
}

/*
 * Keeps a count of activities between onActivityStarted and onActivityStopped and ignores every
 * other lifecycle callback. The count tells when the first activity becomes visible again after
 * all were stopped.
 */
package io.calvaza.android.continuum.android.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.calvaza.android.continuum.services.ContinuumSyncService;

/**
 * Starts a sync each time the application comes to the foreground, that is when its first
 * activity starts.
 */
public class StartingSyncActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Not synchronized; Android delivers these callbacks on the main thread. Moving between two
     * activities keeps the count above zero, because the next one starts before the previous one
     * stops, so no extra sync fires.
     */
    private int startedActivities;

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value. Only the step from 0 to 1 starts a sync; for
        // example, going from 1 to 2 does not.
        if (startedActivities++ == 0) {
            ContinuumSyncService.startContinuumSync(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

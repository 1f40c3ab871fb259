/*
 * An activity lifecycle callback that checks each screen as it is created. If the predicate
 * accepts the screen, the callback sets that screen's requested orientation from the decider's
 * current request. The decider is asked again for every created screen, so a new answer affects
 * screens created afterwards and leaves screens already open unchanged. The nested annotation is
 * retained at runtime, so it can be read from an activity's class by reflection.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.mvp.bean.system.OrientationRequest;
import io.calvaza.app.mvp.deciders.OrientationDecider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Locks the screens that the predicate accepts in the orientation that the decider requests.
 */
public class LockingOrientationLifecycleCallback extends NoOpActivityLifecycleCallback {

    /**
     * Marks a screen whose orientation is locked.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface LockingOrientation {
    }

    private final Predicate<Activity> predicate;
    private final OrientationDecider orientationDecider;

    public LockingOrientationLifecycleCallback(Predicate<Activity> predicate, OrientationDecider orientationDecider) {
        this.predicate = predicate;
        this.orientationDecider = orientationDecider;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Screens the predicate rejects are not touched and keep whatever orientation they already
        // requested.
        if (predicate.apply(activity)) {
            activity.setRequestedOrientation(screenOrientation(orientationDecider.getRequestedOrientation()));
        }
    }

    /**
     * LANDSCAPE maps to sensor landscape, so either landscape side is allowed. SENSOR lets the
     * device rotate freely. Every other value gives portrait. A null request throws
     * NullPointerException at the switch, so the decider must always return a value.
     */
    private static int screenOrientation(OrientationRequest request) {
        switch (request) {
            case LANDSCAPE:
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            case SENSOR:
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }
}

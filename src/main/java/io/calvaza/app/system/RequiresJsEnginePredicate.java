/*
 * Answers for one activity at a time, from its runtime type and its class annotations only,
 * keeping no state between calls.
 */
package io.calvaza.app.system;

import android.app.Activity;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.activities.callbacks.ResettingJsEngineLifecycleCallback;

/**
 * Every screen needs the rules engine but the splash screen, which loads it, and the screens
 * marked as working without it.
 */
public class RequiresJsEnginePredicate implements Predicate<Activity> {

    @Override
    public boolean apply(Activity activity) {
        // Both conditions must hold: the splash screen is excluded by its type, and any other
        // screen is excluded by the WithoutJsEngine marker on its class.
        return !(activity instanceof SplashActivity)
                && !activity.getClass().isAnnotationPresent(ResettingJsEngineLifecycleCallback.WithoutJsEngine.class);
    }
}

/*
 * The callback acts only when the activity is re-created from saved state. A first creation, with
 * a null bundle, never triggers it. When the predicate says the screen needs the engine and the
 * bridge reports it is not alive, the callback restarts the app at the splash screen in a fresh
 * task and finishes the current screen. Which screens the runtime-retained annotation exempts
 * depends on the predicate that is passed in.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.app.activities.SplashActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A screen that needs the rules engine, restored while the engine is not running (the process was
 * restarted), sends the app back through the splash screen, which loads the engine again.
 */
public class ResettingJsEngineLifecycleCallback extends NoOpActivityLifecycleCallback {

    /**
     * Marks a screen that works without the rules engine.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface WithoutJsEngine {
    }

    private final JsContextBridge jsContextBridge;
    private final Predicate<Activity> requiresJsEnginePredicate;

    public ResettingJsEngineLifecycleCallback(JsContextBridge jsContextBridge, Predicate<Activity> requiresJsEnginePredicate) {
        this.jsContextBridge = jsContextBridge;
        this.requiresJsEnginePredicate = requiresJsEnginePredicate;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Because && short-circuits, the bridge is queried only for restored screens that need the
        // engine.
        if (savedInstanceState != null && requiresJsEnginePredicate.apply(activity) && !jsContextBridge.isAlive()) {
            // NEW_TASK together with CLEAR_TASK removes every screen in the task, so back cannot
            // return to restored screens that expect the engine.
            activity.startActivity(new Intent(activity, SplashActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            // finish() only marks the screen to close. The rest of its onCreate still runs after
            // this callback returns.
            activity.finish();
        }
    }
}

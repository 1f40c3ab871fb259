/*
 * Supplies activity lifecycle callbacks; each factory builds one callback from repositories,
 * predicates and services obtained from the other injectors. Some callbacks are linked through
 * those injectors: the GPS and Zaltaren callbacks both take the GPS session repository, which
 * holds the single cached location provider. Every call returns a new callback, so calling the
 * same factory twice gives two separate objects.
 */
package io.calvaza.app.injectors.system;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import io.calvaza.android.kiosk.activities.PowerConnectionChangeActivityLifecycleCallback;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.activities.callbacks.AttachingStackIdentifierLifecycleCallback;
import io.calvaza.app.activities.callbacks.CheckingPermissionLifecycleCallback;
import io.calvaza.app.activities.callbacks.ClearingSavedVideoPositionsLifecycleCallback;
import io.calvaza.app.activities.callbacks.ConfiguringGpsLifecycleCallback;
import io.calvaza.app.activities.callbacks.ListeningAppBackgroundLifecycleCallback;
import io.calvaza.app.activities.callbacks.LoadingScreenLifecycleCallback;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.activities.callbacks.RequestingCameraPermissionLifecycleCallback;
import io.calvaza.app.activities.callbacks.ResettingJsEngineLifecycleCallback;
import io.calvaza.app.activities.callbacks.SendNotificationLifecycleCallback;
import io.calvaza.app.activities.callbacks.SettingGpsLifecycleCallback;
import io.calvaza.app.activities.callbacks.SettingZaltarenLifecycleCallback;
import io.calvaza.app.activities.callbacks.StoppingAudioPlayerLifecycleCallback;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.injectors.KioskInjector;
import io.calvaza.app.injectors.OrientationDeciderInjector;
import io.calvaza.app.injectors.PredicateInjector;
import io.calvaza.app.injectors.jsrules.ActionHandlerInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.services.LocationServiceInjector;
import io.calvaza.app.system.MatmotoClient;
import io.calvaza.app.system.RequiresJsEnginePredicate;
import io.calvaza.app.system.application.SendingStatisticsApplicationListener;

import java.util.concurrent.TimeUnit;

public class LifecycleCallbackInjector {

    public static Application.ActivityLifecycleCallbacks attachingStackIdentifierLifecycleCallback() {
        // Combines the broadcasting navigation stack repository from NavigationInjector with the
        // menu-activity predicate from PredicateInjector.
        return new AttachingStackIdentifierLifecycleCallback(
                NavigationInjector.navigationStackRepository(),
                PredicateInjector.isMenuActivityPredicate()
        );
    }

    public static Application.ActivityLifecycleCallbacks checkingPermissionLifecycleCallback() {
        return new CheckingPermissionLifecycleCallback();
    }

    public static Application.ActivityLifecycleCallbacks clearingSavedVideoPositionsLifecycleCallback() {
        // Takes the position repository from CalvazaVideo as its store of saved video positions.
        return new ClearingSavedVideoPositionsLifecycleCallback(
                CalvazaVideo.getPositionRepository()
        );
    }

    public static Application.ActivityLifecycleCallbacks configuringGpsLifecycleCallback() {
        // Receives a GPS-configuration predicate, the rules engine navigation stack repository
        // from NavigationQueueRepositoryInjector, and the shared preferences.
        return new ConfiguringGpsLifecycleCallback(
                PredicateInjector.hasValidGpsConfigurationPredicate(),
                NavigationQueueRepositoryInjector.navigationQueueRepository(),
                AndroidPreferencesInjector.preferences()
        );
    }

    public static Application.ActivityLifecycleCallbacks listeningAppBackgroundLifecycleCallback() {
        // The delay of 5 seconds is converted to 5000 milliseconds before construction, and the
        // handler is bound to the main looper.
        return new ListeningAppBackgroundLifecycleCallback(
                TimeUnit.SECONDS.toMillis(5),
                new Handler(Looper.getMainLooper()),
                new SendingStatisticsApplicationListener(MatmotoClient.matomoTracker())
        );
    }

    public static Application.ActivityLifecycleCallbacks loadingScreenLifecycleCallback() {
        // Uses the broadcast manager from JsComponentInjector and the screen intent factory from
        // ActionHandlerInjector.
        return new LoadingScreenLifecycleCallback(JsComponentInjector.broadcastManager(), ActionHandlerInjector.screenIntentFactory());
    }

    public static Application.ActivityLifecycleCallbacks lockingOrientationLifecycleCallback() {
        // The predicate is built for the LockingOrientation annotation nested in the callback
        // class, and OrientationDeciderInjector supplies the decider.
        return new LockingOrientationLifecycleCallback(
                PredicateInjector.hasAnnotationPredicate(LockingOrientationLifecycleCallback.LockingOrientation.class),
                OrientationDeciderInjector.orientationDecider()
        );
    }

    public static Application.ActivityLifecycleCallbacks powerConnectionChangeActivityLifecycleCallback() {
        // The kiosk build flag from KioskInjector is its only argument.
        return new PowerConnectionChangeActivityLifecycleCallback(
                KioskInjector.isKioskBuild()
        );
    }

    public static Application.ActivityLifecycleCallbacks requestingCameraPermissionLifecycleCallback() {
        return new RequestingCameraPermissionLifecycleCallback();
    }

    public static Application.ActivityLifecycleCallbacks resettingJsEngineLifecycleCallback() {
        // Pairs the JS context bridge from RulesEngineInjector with a new
        // RequiresJsEnginePredicate on each call.
        return new ResettingJsEngineLifecycleCallback(
                RulesEngineInjector.jsContextBridge(),
                new RequiresJsEnginePredicate()
        );
    }

    public static Application.ActivityLifecycleCallbacks sendNotificationLifecycleCalback() {
        return new SendNotificationLifecycleCallback();
    }

    public static SettingZaltarenLifecycleCallback settingAccuwareLifecycleCallback() {
        // Unlike the other factories, this one declares the concrete callback type. It takes the
        // repository stored under "accuware_session" plus the GPS session repository.
        return new SettingZaltarenLifecycleCallback(
                LocationServiceInjector.accuwareSessionRepository(),
                LocationServiceInjector.gpsSessionRepository()
        );
    }

    /**
     * Starts or stops the GPS service through the intent targeting DefaultZaltarenGpsService, driven
     * by the GPS session state.
     */
    public static Application.ActivityLifecycleCallbacks settingGpsLifecycleCallback() {
        // Both arguments come from LocationServiceInjector; the session repository passed here
        // holds the cached location provider.
        return new SettingGpsLifecycleCallback(
                LocationServiceInjector.gpsSessionRepository(),
                LocationServiceInjector.gpsServiceIntent()
        );
    }

    public static Application.ActivityLifecycleCallbacks stoppingAudioPlayerLifecycleCallback() {
        // Only the application context is passed, not an activity.
        return new StoppingAudioPlayerLifecycleCallback(ApplicationInjector.applicationContext());
    }

}

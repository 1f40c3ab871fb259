/*
 * Sets up the whole process at launch. attachBaseContext publishes the application reference as
 * soon as a context exists. onCreate then records the app start, installs a global RxJava error
 * handler and initialises each library module in a fixed sequence, mostly with objects from the
 * injector classes, several of which feed more than one module (the locale provider, the OkHttp
 * client injector, the manifest's file providers). It then registers activity lifecycle callbacks
 * and two notification receivers, and closes the app start span last, so the span covers all of
 * this setup.
 */
package io.calvaza.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jakewharton.threetenabp.AndroidThreeTen;
import com.squareup.picasso.Picasso;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.sentry.android.core.performance.AppStartMetrics;
import io.sentry.android.core.performance.TimeSpan;
import io.calvaza.android.common.Provider;
import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.database.Database;
import io.calvaza.android.kiosk.CalvazaKiosk;
import io.calvaza.android.kiosk.activities.DefaultKioskActivity;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.map.CalvazaMap;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.statistics.CalvazaStatistics;
import io.calvaza.android.toast.CalvazaToast;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.ApplicationReference;
import io.calvaza.android.utils.CalvazaUtils;
import io.calvaza.app.injectors.DatabaseInjector;
import io.calvaza.app.injectors.ExecutorInjector;
import io.calvaza.app.injectors.FolderInjector;
import io.calvaza.app.injectors.KioskInjector;
import io.calvaza.app.injectors.ManifestConfigurationInjector;
import io.calvaza.app.injectors.PicassoInjector;
import io.calvaza.app.injectors.ProviderInjector;
import io.calvaza.app.injectors.VideoInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.network.OkHttpInjector;
import io.calvaza.app.injectors.repository.AppMetadataRepositoryInjector;
import io.calvaza.app.injectors.services.LocationServiceInjector;
import io.calvaza.app.injectors.system.DebugToolsWrapperInjector;
import io.calvaza.app.injectors.system.LifecycleCallbackInjector;
import io.calvaza.app.injectors.tourdata.TourSqlInjector;
import io.calvaza.app.receivers.ShowAlertNotificationReceiver;
import io.calvaza.app.receivers.ShowDefaultNotificationReceiver;
import io.calvaza.app.system.MatmotoClient;
import io.calvaza.app.system.NotificationManager;
import io.calvaza.app.utils.AppUtil;
import io.calvaza.app.views.toast.CalvazaAlert;

import java.io.File;
import java.util.NoSuchElementException;
import java.util.Objects;

public class CalvazaApplication extends Application {

    /**
     * Registers an anonymous callback whose only work happens on activity creation, where it
     * applies edge-to-edge insets to each new activity; every other hook is empty. It is called at
     * the end of onCreate, so this callback is registered after the injected ones.
     */
    private void registerActivityLifecycle() {
        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                int defaultBackgroundResId = activity.getApplicationContext().getColor(R.color.default_window_background);
                ColorDrawable backgroundDrawable = new ColorDrawable(defaultBackgroundResId);

                // Handle edge-to-edge
                AppUtil.applyEdgeToEdgeInsets(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) { }

            @Override
            public void onActivityResumed(@NonNull Activity activity) { }

            @Override
            public void onActivityPaused(@NonNull Activity activity) { }

            @Override
            public void onActivityStopped(@NonNull Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) { }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) { }
        });
    }

    /**
     * The application reference is set as soon as the application has its context, since the
     * host may create the manifest's receivers, which read it, before onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        // super runs first, so the base context is attached before the reference is published to
        // other code.
        super.attachBaseContext(base);
        ApplicationReference.setApplicationReference(this);
    }

    @Override
    public void onCreate() {
        // Record the start of Application.onCreate for app start metrics
        // A start time that is already recorded is kept.
        AppStartMetrics.onApplicationCreate(this);
        // The start is recorded before super.onCreate, so the measured span covers the whole
        // method, including the framework's own part.
        super.onCreate();

        ApplicationReference.setApplicationReference(this);
        // Forward fatal programming errors to the thread's uncaught exception handler
        RxJavaPlugins.setErrorHandler((Throwable throwable) -> {
            // An UndeliverableException wraps an error that no subscriber was left to receive, so
            // it is unwrapped and the checks below see the real cause. A wrapper with no cause
            // yields null, which matches none of the checks and is dropped.
            Throwable error = (throwable instanceof UndeliverableException) ? throwable.getCause() : throwable;

            // Interruptions are ignored. NullPointerException, IllegalArgumentException and
            // IllegalStateException are treated as programming errors and handed to the current
            // thread's uncaught exception handler, the same path a throw no code catches would
            // take; every other error type is swallowed here.
            if (!(error instanceof InterruptedException)) {
                if (error instanceof NullPointerException
                        || error instanceof IllegalArgumentException) {
                    Thread currentThread = Thread.currentThread();

                    currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
                } else if (error instanceof IllegalStateException) {
                    Thread currentThread = Thread.currentThread();

                    currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
                }
            }
        });

        // Debug tooling is set up before any library module below is initialised.
        DebugToolsWrapperInjector.debugToolWrapper().initialize(this);

        // Registers ThreeTen's time-zone rules initializer, only once
        AndroidThreeTen.init(this);

        MatmotoClient.initialise(this);
        // Runs only on Android 8.0 (API 26) and later; older releases skip this manager entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager.initialise(this);
        }
        CalvazaToast.initialise(this);
        CalvazaAlert.initialise(this);
        // The order of the steps below matters. CalvazaManifest must be initialised before CalvazaUi
        // and CalvazaData, which read its settings and toursql file providers.
        CalvazaUtils.prepareFor(this)
                .withLocaleProvider(ProviderInjector.localeProvider())
                .initialise();
        CalvazaManifest.initialize(ManifestConfigurationInjector.calvazaManifestConfiguration());
        Database.initialize(this, DatabaseInjector.databaseListener(), "calvaza.db", 2);
        CalvazaVideo.initialize(
                this,
                new CalvazaVideo.Configuration()
                        .withListener(VideoInjector.videoListener())
                        .withOkHttpClient(OkHttpInjector.okHttpClient())
        );
        CalvazaUi.initialize(
                new CalvazaUi.Configuration(this.getApplicationContext())
                        .withLocaleProvider(ProviderInjector.localeProvider())
                        .withSettingsFile(CalvazaManifest.getSettingsFileProvider())
                        .withAssetsFolder(CalvazaManifest.getSettingsAssetFolderProvider())
        );
        CalvazaData.initialize(
                new CalvazaData.Configuration(this.getApplicationContext())
                        .withBaseUrl(new Provider<String>() {
                            @Override
                            public String get() {
                                // The repository is asked anew on every get(), so a base URL
                                // changed there after startup reaches the data module without
                                // reinitialising it.
                                return AppMetadataRepositoryInjector.appMetadataRepository().getBaseUrl();
                            }
                        })
                        .withToursqlExecutorService(ExecutorInjector.toursqlExecutorService())
                        .withOkHttpClient(OkHttpInjector.okHttpClient())
                        .withRelativeAssetsResolver(TourSqlInjector.allRelativeAssetsResolver())
                        .withTourAssetFolder(FolderInjector.tourAssetFolder())
                        .withToursqlFile(CalvazaManifest.getToursqlFileProvider())
        );
        // The app's Picasso is built first, so the map's configuration finds it as the shared one.
        Picasso picasso = PicassoInjector.picasso();
        // The app name passed here is the same literal as BuildConfig.APPLICATION_ID but is not
        // read from there, so the two can drift apart.
        CalvazaMap.initialize(
                new CalvazaMap.Configuration(this.getApplicationContext())
                        .withOsmMaps(true)
                        .withOsmLocationProvider(LocationServiceInjector.osmGpsLocationProvider())
                        .withUserIconUri(ProviderInjector.mapUserIconUriProvider())
                        .withOsmUserLocation(true)
                        .withMarkerFadeInDuration(600)
                        .withPicasso(picasso)
                        .withAppName("com.calvaza.dijonmba")
                        .withAccuracyDisplayAnimation(true)
                        .withIsTrackingEnabled(true)
        );
        // The "calvaza.continuum.url" setting (a system property) overrides the module's address.
        CalvazaContinuum.Builder continuum = CalvazaContinuum.prepareFor(this)
                .withDatabaseExecutor(ExecutorInjector.databaseExecutor());
        // Without the property, withApiBaseUrl is never called and the builder is initialised as
        // prepared above.
        if (System.getProperty("calvaza.continuum.url") != null) {
            continuum.withApiBaseUrl(System.getProperty("calvaza.continuum.url"));
        }
        // initialise() comes only after the optional override, so the module is set up with it.
        continuum.initialise();
        // The "calvaza.statistics.url" setting (a system property) overrides the module's collect address.
        CalvazaStatistics.Configuration statistics = new CalvazaStatistics.Configuration()
                .withEventFile(new File(getFilesDir(), "wz.analytics"))
                .withLocaleProvider(ProviderInjector.localeProvider());
        // The property is read once and captured, so the lambda always returns that fixed string.
        // This differs from the data module's base URL provider, which looks its value up on each
        // call.
        String collectUrl = System.getProperty("calvaza.statistics.url");
        if (collectUrl != null) {
            statistics.withCollectUrlProvider(() -> collectUrl);
        }
        // The event file, wz.analytics, sits in getFilesDir(), the app's internal storage; without
        // the property, no collect URL provider is set on the configuration.
        CalvazaStatistics.initialize(this, statistics);
        // The update retriever from KioskInjector is converted to an RxJava 1 rx.Single for the
        // kiosk module. If the injector returns null, requireNonNull stops startup with a
        // NullPointerException carrying the message "source is null". Any error other than
        // NoSuchElementException still reaches the kiosk as an error.
        CalvazaKiosk.prepareFor(this)
                .withLockTaskMode(KioskInjector.isLockTask())
                .withKioskActivity(DefaultKioskActivity.class)
                .withDeviceListener(KioskInjector.deviceListener())
                .withAvailableUpdateRetriever(RxJavaInterop.toV1Single(
                        Objects.requireNonNull(KioskInjector.availableUpdateRetriever(), "source is null"))
                        // "No update" comes as NoSuchElementException and reaches the kiosk as null.
                        .onErrorResumeNext(error -> error instanceof NoSuchElementException
                                ? rx.Single.just(null) : rx.Single.error(error)))
                .withFileDownloader(KioskInjector.apkFileDownloader())
                .withAllowsTaskModeFailures(false)
                .initialize();

        // The injected callbacks are registered in a fixed order, only after every module above is
        // initialised and before any activity of the process can be created, so each of them sees
        // the first activity.
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.attachingStackIdentifierLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.resettingJsEngineLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.loadingScreenLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.settingGpsLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.settingAccuwareLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.listeningAppBackgroundLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.stoppingAudioPlayerLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.clearingSavedVideoPositionsLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.requestingCameraPermissionLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.powerConnectionChangeActivityLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.configuringGpsLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.sendNotificationLifecycleCalback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.lockingOrientationLifecycleCallback());

        // Both receivers go on the broadcast manager from JsComponentInjector, flagged
        // RECEIVER_NOT_EXPORTED, the ContextCompat flag for a receiver that takes no broadcasts
        // from other apps. An action string matches only senders that spell it exactly as written
        // here.
        JsComponentInjector.broadcastManager().registerReceiver(
                new ShowDefaultNotificationReceiver(),
                new IntentFilter("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICATION_DEFAULT"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // The alert action is a separate string, so an intent carrying the default action never
        // reaches this receiver.
        JsComponentInjector.broadcastManager().registerReceiver(
                new ShowAlertNotificationReceiver(),
                new IntentFilter("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICAITON_ALERT"),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // Registered last, after the injected callbacks, so its onActivityCreated follows theirs
        // for each new activity.
        registerActivityLifecycle();

        // Record the end of Application.onCreate for app start metrics
        long onCreateEndUptime = SystemClock.uptimeMillis();
        // The end uptime is taken before the span is fetched and checked, so this bookkeeping is
        // not counted in the measured time.
        TimeSpan endSpan = AppStartMetrics.getInstance().getApplicationOnCreateTimeSpan();
        // An end time that is already recorded is kept.
        if (endSpan.hasNotStopped()) {
            // getClass() gives the runtime class, so the description reads
            // io.calvaza.app.CalvazaApplication.onCreate, or a subclass's own name followed by
            // .onCreate.
            endSpan.setDescription(getClass().getName().concat(".onCreate"));
            endSpan.setStoppedAt(onCreateEndUptime);
        }
    }

    /**
     * Only delegates to the framework; no module is asked to release memory here.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}

/*
 * Holds process-wide kiosk configuration in static fields and applies it once an app calls
 * prepareFor(application), sets options on the returned Builder and calls initialize.
 * Initialization registers activity lifecycle callbacks on the Application: one that drives lock
 * task mode and one that draws the kiosk screen. It then copies the builder's listener, update
 * retriever, downloader and package list into the static fields. Before initialize, the static
 * getters return the defaults set in the static block, and the package info stays a blank
 * PackageInfo if the lookup fails.
 */
package io.calvaza.android.kiosk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import io.calvaza.android.kiosk.activities.KioskActivityLifecycleCallback;
import io.calvaza.android.kiosk.activities.StartingLockTaskActivityLifecycleCallBack;
import io.calvaza.android.kiosk.beans.AvailableUpdate;
import io.calvaza.android.kiosk.listeners.KioskDeviceListener;
import io.calvaza.android.kiosk.managers.AndroidLockTaskManager;

import java.util.ArrayList;
import java.util.List;

import rx.Single;

public class CalvazaKiosk {

    private static List<String> authorizeExtraPackageName;
    private static Single<AvailableUpdate> availableUpdateRetriever;
    private static ApkFileDownloader apkFileDownloader;
    private static KioskDeviceListener kioskDeviceListener;
    private static PackageInfo packageInfo;

    static {
        kioskDeviceListener = KioskDeviceListener.NO_OP;
        // The default retriever emits an AvailableUpdate built with its builder's defaults, unlike
        // the Builder's own default, which emits null.
        availableUpdateRetriever = Single.just(AvailableUpdate.Builder.availableUpdate().build());
        apkFileDownloader = ApkFileDownloader.NO_OP;
        packageInfo = new PackageInfo();
        authorizeExtraPackageName = new ArrayList<>();
    }

    private static void initializeWith(Builder builder) {

        // lockTaskEnabled is true unless withLockTaskMode(false) was called.
        if (builder.lockTaskEnabled) {
            // The negation is needed because the callback takes a flag meaning "throw on failure".
            // The builder's package list is passed as is, and the same list object becomes the
            // static list below when it is non-empty, so packages the callback adds to it show up
            // through authorizeExtraPackageName().
            StartingLockTaskActivityLifecycleCallBack lifecycleCallbacks = new StartingLockTaskActivityLifecycleCallBack(new AndroidLockTaskManager(),
                                                                                                                          builder.application.getPackageName(),
                                                                                                                          builder.kioskActivity,
                                                                                                                          !builder.allowsTaskModeFailures,
                                                                                                                          builder.authorizeExtraPackageName);
            // Each initialize call registers a new callback alongside any registered by an earlier
            // call.
            builder.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        // Without a kiosk activity no kiosk screen is drawn; the lock task callback also checks
        // this class for null itself.
        if (builder.kioskActivity != null) {
            KioskActivityLifecycleCallback lifecycleCallback = new KioskActivityLifecycleCallback(builder.kioskActivity);
            builder.application.registerActivityLifecycleCallbacks(lifecycleCallback);
        }

        try {
            // Flags 0 asks for no extra data; on NameNotFoundException the previous packageInfo is
            // kept, which on a first call is the blank default.
            packageInfo = builder.application.getPackageManager().getPackageInfo(builder.application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e)  {
        }

        // An empty builder list keeps the existing static list, so a later initialize without
        // withAuthorizeBundle does not reset it.
        if (builder.authorizeExtraPackageName.size() > 0) {
            authorizeExtraPackageName = builder.authorizeExtraPackageName;
        }

        // These three are replaced unconditionally, so options left unset fall back to the Builder
        // defaults; for the retriever that is a Single emitting null.
        kioskDeviceListener = builder.deviceListener;
        availableUpdateRetriever = builder.availableUpdateRetriever;
        apkFileDownloader = builder.apkFileDownloader;
    }

    public static Builder prepareFor(Application application) {
        return new Builder(application);
    }

    public static KioskDeviceListener kioskDeviceListener() {
        return kioskDeviceListener;
    }

    public static List<String>authorizeExtraPackageName() {
        return authorizeExtraPackageName;
    }

    public static Single<AvailableUpdate> availableUpdateRetriever() {
        return availableUpdateRetriever;
    }

    public static ApkFileDownloader getApkFileDownloader() {
        return apkFileDownloader;
    }

    public static PackageInfo packageInfo() {
        return packageInfo;
    }

    public static class Builder {
        private final Application application;
        private Class<? extends Activity> kioskActivity;
        private KioskDeviceListener deviceListener;
        private Single<AvailableUpdate> availableUpdateRetriever;
        private ApkFileDownloader apkFileDownloader;
        private List<String> authorizeExtraPackageName;
        private boolean lockTaskEnabled;
        private boolean allowsTaskModeFailures;

        public Builder(Application application) {
            this.application = application;
            deviceListener = KioskDeviceListener.NO_OP;
            availableUpdateRetriever = Single.<AvailableUpdate>just(null);
            apkFileDownloader = ApkFileDownloader.NO_OP;
            authorizeExtraPackageName = new ArrayList<>();
            // By default lock task mode is on and failures are not allowed, so a device where the
            // app is not owner makes the lock task callback throw.
            lockTaskEnabled = true;
            allowsTaskModeFailures = false;
        }

        public Builder withAllowsTaskModeFailures(boolean allowsTaskModeFailures) {
            this.allowsTaskModeFailures = allowsTaskModeFailures;
            return this;
        }

        public Builder withAuthorizeBundle(String bundle) {
            // Duplicates are ignored: calling it twice with the same name stores one entry.
            if (!authorizeExtraPackageName.contains(bundle)) {
                authorizeExtraPackageName.add(bundle);
            }
            return this;
        }

        public Builder withAvailableUpdateRetriever(Single<AvailableUpdate> avUpdRetriever) {
            this.availableUpdateRetriever = avUpdRetriever;
            return this;
        }

        public Builder withDeviceListener(KioskDeviceListener deviceListener) {
            this.deviceListener = deviceListener;
            return this;
        }

        public Builder withFileDownloader(ApkFileDownloader apkFileDownloader) {
            this.apkFileDownloader = apkFileDownloader;
            return this;
        }

        public Builder withKioskActivity(Class<? extends Activity> kioskActivity) {
            this.kioskActivity = kioskActivity;
            return this;
        }

        public Builder withLockTaskMode(boolean withLockTask) {
            lockTaskEnabled = withLockTask;
            return this;
        }

        public void initialize() {
            CalvazaKiosk.initializeWith(this);
        }
    }
}

/*
 * Static factories for the kiosk feature: a flavour test, a composite device listener, a deferred
 * update lookup and an APK downloader. The update lookup and the downloader both use the kiosk
 * OkHttp client. Every factory builds new objects per call, and none of them keeps state.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.kiosk.ApkFileDownloader;
import io.calvaza.android.kiosk.beans.AvailableUpdate;
import io.calvaza.android.kiosk.listeners.KioskDeviceListener;
import io.calvaza.android.kiosk.listeners.device.CompositeKioskDeviceListener;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.BuildConfig;
import io.calvaza.app.injectors.network.OkHttpInjector;
import io.calvaza.app.injectors.repository.AppMetadataRepositoryInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.kiosk.AvailableUpdateRetrieverFactory;
import io.calvaza.app.kiosk.ClearingStateKioskDeviceListener;
import io.calvaza.app.kiosk.StartingKioskActivityDeviceListener;
import io.calvaza.app.network.OkHttpApkDownloader;
import io.reactivex.rxjava3.core.Single;

/**
 * Kiosk settings and collaborators: the kiosk mode belongs to the "kiosk" platform flavour only.
 */
public class KioskInjector {

    public static boolean isKioskBuild() {
        // The constant comes first in the comparison, so a null flavour gives false instead of
        // throwing.
        return "kiosk".equals(BuildConfig.FLAVOR_platform);
    }

    /**
     * Lock task mode is used by kiosk builds.
     */
    public static boolean isLockTask() {
        return isKioskBuild();
    }

    public static KioskDeviceListener deviceListener() {
        // A new composite is built on each call. It holds one listener built from the locale
        // repository and one built from the application context, passed in that order.
        return CompositeKioskDeviceListener.compositeKioskDeviceListener(
                new ClearingStateKioskDeviceListener(LocaleRepositoryInjector.localeRepository()),
                new StartingKioskActivityDeviceListener(ApplicationInjector.applicationContext())
        );
    }

    /**
     * The update description is published next to the tour data; its URL is read when the update
     * is looked for, once the manifest is known.
     */
    public static Single<AvailableUpdate> availableUpdateRetriever() {
        // defer runs the lambda at each subscription, so the base URL is read then rather than
        // when this method is called. Every subscriber gets a fresh factory and its current URL.
        // The path is appended directly, so the base must end in a slash: "data/" gives
        // "data/kiosk/update.json".
        return Single.defer(() -> new AvailableUpdateRetrieverFactory(OkHttpInjector.kioskOkHttpClient(),
                AppMetadataRepositoryInjector.appMetadataRepository().getBaseUrl() + "kiosk/update.json").create());
    }

    public static ApkFileDownloader apkFileDownloader() {
        // Builds a new downloader on each call, pairing the kiosk client with the converter from
        // uri strings to cache files.
        return new OkHttpApkDownloader(OkHttpInjector.kioskOkHttpClient(), ConverterInjector.stringUriToCacheFileConverter());
    }

}

/*
 * Compares the current app version with the one last saved in SharedPreferences. When the current
 * one is higher, it saves it and tells the UpgradeListener the old and new versions, once per
 * subscription.
 */
package io.calvaza.android.manifest.rx;

import android.content.SharedPreferences;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.upgrades.UpgradeListener;

import rx.functions.Func0;

import rx.Completable;

public class NotifyingAppUpgradeCompletable {

    private final static String KEY_APP_VERSION = "app-version";

    public static Completable notifyingAppUpgrade(final Provider<Integer> appVersionProvider, final SharedPreferences preferences, final UpgradeListener upgradeListener) {
        return Completable.defer(new Func0() {
            @Override
            public Completable call() {
                int appVersion = appVersionProvider.get();
                // A missing key reads as 0, so a first run with any positive version calls
                // onUpgrade(0, appVersion).
                int toVersion = preferences.getInt(KEY_APP_VERSION, 0);
                if (appVersion > toVersion) {
                    preferences.edit().putInt(KEY_APP_VERSION, appVersion).apply();
                    upgradeListener.onUpgrade(toVersion, appVersion);
                }
                return Completable.complete();
            }
        });
    }
}

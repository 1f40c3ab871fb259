/*
 * Lists the activities that can handle the given intent, limited to a fixed set of known
 * messaging, mail, social and Bluetooth package names. The package manager query runs on each get
 * and is filtered synchronously.
 */
package io.calvaza.app.providers;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import io.reactivex.rxjava3.core.Observable;

import io.calvaza.android.common.Provider;

import java.util.List;

public class ShareProvidersRetriever implements Provider<List<ActivityInfo>> {

  private final PackageManager packageManager;
  private final Intent queryIntent;

  public ShareProvidersRetriever(final PackageManager packageManager, final Intent queryIntent) {
    this.packageManager = packageManager;
    this.queryIntent = queryIntent;

  }

  @Override
  public List<ActivityInfo> get() {
    // Flags 0 applies no extra match filtering. The result keeps the package manager's order, and
    // blockingGet makes the whole chain run before returning.
    return Observable.fromIterable(packageManager.queryIntentActivities(queryIntent, 0))
      .map(resolveInfo -> resolveInfo.activityInfo)
      .filter(activityInfo -> {
        final String packageName = activityInfo.packageName;

        // Matches by exact package name, so several activities from one allowed package can all
        // appear.
        return
          "com.facebook.katana".equals(packageName) ||
            "com.facebook.orca".equals(packageName) ||
            "com.twitter.android".equals(packageName) ||
            "com.google.android.gm".equals(packageName) ||
            "com.android.mms".equals(packageName) ||
            "com.android.bluetooth".equals(packageName) ||
            "com.android.email".equals(packageName);
      }).toList().blockingGet();

  }
}

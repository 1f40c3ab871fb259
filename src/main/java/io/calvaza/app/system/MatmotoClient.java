/*
 * Holds one static Matomo tracker that initialise creates and that matomoTracker hands out.
 * initialise must run first, since matomoTracker returns null until then. Setup also records a
 * download event carrying the app's version code and dispatches it right away.
 */
package io.calvaza.app.system;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.matomo.sdk.Matomo;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;
import org.matomo.sdk.extra.TrackHelper;

public class MatmotoClient {

    private static Tracker tracker;

    /**
     * Reads the static tracker, so it is only safe to call after initialise has assigned it.
     */
    private static void initTracker(Application application) {
        PackageInfo packageInfo;
        try {
            packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo makes the version code 0, so the download event is still sent.
            packageInfo = new PackageInfo();
        }
        TrackHelper.track().download(tracker, application.getPackageName(), packageInfo.versionCode);
        // dispatch sends queued events now instead of waiting for the next dispatch cycle.
        tracker.dispatch();
    }

    public static synchronized void initialise(Application application) {
        Matomo matomoInstance = Matomo.getInstance(application);
        String apiUrl = "https://" + ((Context) matomoInstance.getContext()).getPackageName() + "/";
        // The second argument is the Matomo site id; each call to initialise replaces the tracker.
        tracker = TrackerBuilder.createDefault(apiUrl, 1).build(matomoInstance);
        initTracker(application);
    }

    public static Tracker matomoTracker(){
        // Locks on Tracker.class, not on MatmotoClient.class, which guards initialise, so a read is
        // not ordered against initialise.
        synchronized (Tracker.class) {
            return tracker;
        }
    }

}

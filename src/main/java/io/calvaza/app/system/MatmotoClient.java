package io.calvaza.app.system;

import E4.a_2;
import E4.c_2;
import E4.d_2;
import E4.e_2;

import G4.h;

import a5.b_2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

public class MatmotoClient {

    private static d_2 tracker;

    /**
     * Must run after initialise assigns tracker, because the download recorder is built from that
     * static field.
     */
    private static void initTracker() {
        h    matomoSession = h.a();
        b_2 onMatomoSessionCreated = new b_2(5);

        d_2 tracker = MatmotoClient.tracker;
        G4.d_2 downloadRecorder = new G4.d_2(tracker);

        c_2 session = matomoSession.a;
        PackageInfo packageInfo = downloadRecorder.f;
        // The key includes the package name and versionCode, e.g. "downloaded:pkg:12", so every
        // new version is recorded once.
        String              downloadKey = "downloaded:" + packageInfo.packageName + ":" + Integer.toString(packageInfo.versionCode);
        SharedPreferences prefs       = downloadRecorder.d;
        Object      lock        = downloadRecorder.b;

        // the download is recorded only once per package version
        synchronized (lock) {
            if (!prefs.getBoolean(downloadKey, false)) {
                // The flag is written before recording, so if recording fails it is not retried
                // for this version.
                prefs.edit().putBoolean(downloadKey, true).apply();
                downloadRecorder.a(session, onMatomoSessionCreated);
            }
        }

        d_2 tracker_ = tracker;
        // Nothing else happens when tracker_.l is set.
        if (tracker_.l) {
            return;
        }
        F4.b_2 dispatcher = tracker_.f;
        if (!dispatcher.b()) {
            dispatcher.i = 0;
            dispatcher.f.release();
        }
    }

    public static synchronized void initialise(Application application) {
        e_2 matomoTrackerOptions = new e_2();
        a_2 matomoInstance = a_2.k(application);
        if (matomoTrackerOptions.d == null) {
            matomoTrackerOptions.d = "https://" + ((Context) matomoInstance.c).getPackageName() + "/";
        }
        tracker = new d_2(matomoInstance, matomoTrackerOptions);
        initTracker();
    }

    public static d_2 matomoTracker(){
        // Locks on d_2.class, not on MatmotoClient.class, which guards initialise, so a read is
        // not ordered against initialise.
        synchronized (d_2.class) {
            return tracker;
        }
    }

}

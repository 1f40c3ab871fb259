/*
 * Keeps the GPS session repository and the foreground positioning service in step with the GPS
 * state carried in each screen's intent. A screen that needs GPS starts both, but only if no
 * session is running. A screen that does not need GPS stops both, but only if a session is
 * running. Repeated screens with the same state therefore change nothing. The single service
 * intent is reused for both the start and the stop.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.app.system.gps.GpsSessionRepository;
import io.calvaza.app.utils.AndroidDataSerializer;

/**
 * The screens that the rules engine opens say whether the scenario has started the GPS: the
 * positioning service runs from the first such screen until one says it is off.
 */
public class SettingGpsLifecycleCallback extends NoOpActivityLifecycleCallback {

    private final GpsSessionRepository gpsSessionRepository;
    private final Intent gpsServiceIntent;

    public SettingGpsLifecycleCallback(GpsSessionRepository gpsSessionRepository, Intent gpsServiceIntent) {
        this.gpsSessionRepository = gpsSessionRepository;
        this.gpsServiceIntent = gpsServiceIntent;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        // Screens not opened by the rules engine leave the session as it is.
        if (intent == null || !intent.hasExtra(IntentDecorator.EXTRA_GPS_STATE)) {
            return;
        }
        boolean needsGps = AndroidDataSerializer.needsGps(intent);
        // The session is marked as running before the service is started, so a screen created next
        // sees it and does not start the service again.
        if (needsGps && !gpsSessionRepository.isSessionRunning()) {
            gpsSessionRepository.startSession();
            // ContextCompat uses startForegroundService where the platform provides it. The
            // started service must then call startForeground within the system's time limit.
            ContextCompat.startForegroundService(activity, gpsServiceIntent);
        } else if (!needsGps && gpsSessionRepository.isSessionRunning()) {
            gpsSessionRepository.stopSession();
            // The service is stopped with the same intent it was started with, so the same
            // component is stopped.
            activity.stopService(gpsServiceIntent);
        }
    }
}

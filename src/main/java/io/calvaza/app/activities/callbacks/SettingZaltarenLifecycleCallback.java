/*
 * Keeps the preference session and the Zaltaren detection in step with each newly created screen,
 * but only while a GPS session runs. Creating a PoiMapActivity or PoiListActivity starts the
 * preference session if needed and broadcasts a resume action. Creating any other activity stops
 * the preference session and broadcasts a pause action. With no GPS session running, creating an
 * activity changes nothing.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.calvaza.app.activities.PoiListActivity;
import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.repository.system.PreferenceSessionRepository;
import io.calvaza.app.system.gps.GpsSessionRepository;

public class SettingZaltarenLifecycleCallback extends NoOpActivityLifecycleCallback {
    private final PreferenceSessionRepository prefSessionRepository;
    private final GpsSessionRepository gpsSessionRepository;

    public SettingZaltarenLifecycleCallback(PreferenceSessionRepository prefSessionRepository,
                                         GpsSessionRepository gpsSessionRepository) {
        this.prefSessionRepository = prefSessionRepository;
        this.gpsSessionRepository = gpsSessionRepository;
    }

    @Override
    public void onActivityCreated(final Activity activity, final Bundle savedInstance) {
        // The GPS check is part of both conditions, so a map or list screen created without a GPS
        // session falls through to the else-if, fails it too, and does nothing.
        if (applyTo(activity) && gpsSessionRepository.isSessionRunning()) {
            if (!prefSessionRepository.isSessionRunning()) {
                prefSessionRepository.startSession();
            }
            final String callingPackage = activity.getCallingPackage();
            Intent intent = new Intent("io.calvaza.app.actions.RESUME_ZALTAREN_DETECTION");
            activity.sendBroadcast(intent);
        } else if (gpsSessionRepository.isSessionRunning()) {
            // any other screen pauses the detection while the gps session runs
            final String callingPackage = activity.getCallingPackage();
            prefSessionRepository.stopSession();
            Intent intent = new Intent("io.calvaza.app.actions.PAUSE_ZALTAREN_DETECTION");
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Matching uses instanceof, so subclasses of either screen also count as map or list screens.
     */
    private boolean applyTo(Activity activity) {
        return activity instanceof PoiMapActivity || activity instanceof PoiListActivity;
    }
}

/*
 * Saves each location update as the last known location (receipt time, latitude and longitude, and
 * floor) and leaves accuracy out.
 */
package io.calvaza.app.system.zaltaren;

import io.calvaza.android.common.Provider;
import io.calvaza.app.mvp.repository.map.LastKnownLocationRepository;

public class PersistingLastKnownGpsLocationListener implements ZaltarenGpsServiceListener {

    private final LastKnownLocationRepository lastKnownLocationRepository;
    private final Provider<Long> timestampProvider;


    public PersistingLastKnownGpsLocationListener(LastKnownLocationRepository lastKnownLocationRepository, Provider<Long> timestampProvider) {
        this.lastKnownLocationRepository = lastKnownLocationRepository;
        this.timestampProvider = timestampProvider;
    }

    @Override
    public void onLocationChanged(double latitude, double longitude, int floor, float accuracy) {

        // The timestamp comes from the injected provider, not from the location, so it marks when
        // this listener received the update.
        lastKnownLocationRepository.setLastKnownLocationTime(timestampProvider.get());
        lastKnownLocationRepository.setLastKnownLocation(latitude, longitude);
        lastKnownLocationRepository.setLastKnownFloor(floor);
    }
}

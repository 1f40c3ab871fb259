/*
 * Wraps a GPS session repository so that starting a new session first forgets the last known
 * location, both in the location repository and in the map's GPS location provider. Running checks
 * and stopping pass straight through to the wrapped repository.
 */
package io.calvaza.app.repository.system;

import io.calvaza.app.mvp.repository.map.LastKnownLocationRepository;
import io.calvaza.app.providers.map.OsmGpsLocationProvider;
import io.calvaza.app.system.gps.GpsSessionRepository;

public class ClearingLastLocationGpsSessionRepository implements GpsSessionRepository {

    private final GpsSessionRepository innerRepository;
    private final LastKnownLocationRepository lastKnownLocationRepository;
    private final OsmGpsLocationProvider osmGpsLocationProvider;

    public ClearingLastLocationGpsSessionRepository(GpsSessionRepository innerRepository,
                                                    LastKnownLocationRepository lastKnownLocationRepository,
                                                    OsmGpsLocationProvider osmGpsLocationProvider) {
        this.innerRepository = innerRepository;
        this.lastKnownLocationRepository = lastKnownLocationRepository;
        this.osmGpsLocationProvider = osmGpsLocationProvider;
    }

    @Override
    public boolean isSessionRunning() {
        return innerRepository.isSessionRunning();
    }

    @Override
    public void startSession() {

        // The running state is checked before delegating the start, since afterwards the wrapped
        // repository would report running and nothing would be cleared.
        if (!innerRepository.isSessionRunning()) {
            //don't clear the data if session is already running
            lastKnownLocationRepository.clear();
            osmGpsLocationProvider.clearLastKnownLocation();
        }

        // Start is delegated even when a session is already running; only the clearing is skipped.
        innerRepository.startSession();
    }

    @Override
    public void stopSession() {
        innerRepository.stopSession();
    }
}

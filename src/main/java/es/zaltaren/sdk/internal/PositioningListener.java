/*
 * Receives the outputs of indoor/outdoor positioning: each new location, each error and each
 * change of detector state.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;

/**
 * Gets the locations, state changes and errors of the indoor/outdoor positioning.
 */
public interface PositioningListener {
    void onLocationChanged(Location location);

    void onError(es.zaltaren.sdk.error.Error error);

    void onStateChanged(DetectorState state);
}

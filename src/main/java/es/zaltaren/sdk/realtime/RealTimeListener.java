/*
 * Callback pair for real-time updates: onUserLocations carries each RealTimeData, and onError
 * carries an Error.
 */
package es.zaltaren.sdk.realtime;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.realtime.RealTimeData;

/**
 * Receives the positions of the other devices of a building.
 */
public interface RealTimeListener {
    void onUserLocations(RealTimeData data);

    void onError(Error error);
}

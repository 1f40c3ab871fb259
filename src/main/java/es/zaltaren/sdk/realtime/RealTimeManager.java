/*
 * Starts updates for a RealTimeRequest into a RealTimeListener, and stops them with
 * removeRealTimeUpdates.
 */
package es.zaltaren.sdk.realtime;

/**
 * Polls the positions of the other devices of a building.
 */
public interface RealTimeManager {
    boolean isRunning();

    void removeRealTimeUpdates();

    void requestRealTimeUpdates(RealTimeRequest request, RealTimeListener listener);
}

/*
 * Contract for checking whether a GPS session is running, and for starting or stopping one.
 */
package io.calvaza.app.system.gps;

public interface GpsSessionRepository {

    boolean isSessionRunning();

    void startSession();

    void stopSession();
}

/*
 * A contract only: implementers hold the session state that these three calls start, stop and
 * query.
 */
package io.calvaza.app.system.session;

/**
 * A session that is running or not.
 */
public interface SessionRepository {

    boolean isSessionRunning();

    void startSession();

    void stopSession();
}

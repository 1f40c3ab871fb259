/*
 * Entry point for a sync pass, with NO_OP for setups where syncing should do nothing.
 */
package io.calvaza.android.continuum.sync;

public interface SyncCoordinator {

    SyncCoordinator NO_OP = new SyncCoordinator() {
        @Override
        public void start() {
        }
    };

    void start();
}

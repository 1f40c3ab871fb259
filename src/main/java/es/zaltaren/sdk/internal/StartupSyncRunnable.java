/*
 * Starts the building fetch and then the POI category fetch on the DataManager, passing
 * Handler.EMPTY_HANDLER to each so that no caller is given either result.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

/**
 * Once an account is known (at start-up or after its credentials are validated), fetches the
 * buildings and POI categories so that they are in the cache.
 */
public final class StartupSyncRunnable implements Runnable {
    public final DataManager dataManager;

    public StartupSyncRunnable(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        dataManager.fetchBuildings(Handler.EMPTY_HANDLER);
        dataManager.fetchPoiCategories(Handler.EMPTY_HANDLER);
    }
}

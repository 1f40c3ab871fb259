/*
 * Moves locations onto the main thread. Outdoor locations go, together with the closest building
 * id and its distance, into the location session store's event queue; other locations are
 * published directly to DaoProvider.sessionStore. lastLocationTime lets only outdoor locations
 * newer than the last accepted one through.
 */
package es.zaltaren.sdk.internal;

import android.os.Handler;
import android.os.Looper;

import es.zaltaren.sdk.model.location.Location;

public final class OutdoorLocationDispatcher {

    public final Handler mainHandler;
    public long lastLocationTime;

    public OutdoorLocationDispatcher() {
        mainHandler = new Handler(Looper.getMainLooper());
    }


    public final void postLocation(final Location location, final String closestBuildingId, final float distance) {
        if (location.isOutdoor()) {
            final long locationTime = location.getTime();
            // The comparison is strict: with lastLocationTime at 1000, a location at 1000 is
            // dropped and one at 1001 is posted. Locations that are not outdoor bypass this check
            // entirely.
            if (locationTime > this.lastLocationTime) {
                this.lastLocationTime = locationTime;
                mainHandler.post(() -> dispatchLocation(location, closestBuildingId, distance));
            }
        } else {
            mainHandler.post(() -> handleLocation(location));
        }
    }

    private static void handleLocation(Location location) {
        DaoProvider.sessionStore.publishLocation(location);
    }

    private static void dispatchLocation(Location location, String closestBuildingId, float distance){
        LocationSessionStore store = (LocationSessionStore) DaoProvider.sessionStore;
        synchronized (store) {
            LocationWithBuilding locationWithBuilding = new LocationWithBuilding(location, closestBuildingId, Float.valueOf(distance));
            LocationEventQueue queue = store.queue;
            synchronized (queue) {
                queue.executor.execute(new LocationEventTask(queue, locationWithBuilding));
            }
        }
    }
}

/*
 * Wraps another listener and forwards only events from single-item updates, dropping every event
 * raised in global mode, so the wrapped listener never sees a global update.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

public class TourOnlyUpdaterServiceListener implements UpdateServiceListener {

    private final UpdateServiceListener listener;

    /**
     * Public as well as reachable through the static factory below; both build the same wrapper.
     */
    public TourOnlyUpdaterServiceListener(UpdateServiceListener listener) {
        this.listener = listener;
    }

    public static UpdateServiceListener tourOnlyUpdaterServiceListener(UpdateServiceListener listener) {
        return new TourOnlyUpdaterServiceListener(listener);
    }

    @Override
    public void onUpdateCompleted(AbstractUpdateService updateService, boolean globalMode, String id) {
        if(!globalMode) {
            // The mode is passed as the literal false, which matches the value just tested.
            listener.onUpdateCompleted(updateService, false, id);
        }
    }

    @Override
    public void onUpdateError(AbstractUpdateService updateService, boolean globalMode, String id, Throwable throwable) {
        if(!globalMode) {
            listener.onUpdateError(updateService, false, id, throwable);
        }
    }

    @Override
    public void onUpdateProgress(AbstractUpdateService updateService, boolean globalMode, String id, Asset asset) {
        if(!globalMode) {
            listener.onUpdateProgress(updateService, false, id, asset);
        }
    }

    @Override
    public void onUpdateStarted(AbstractUpdateService updateService, boolean globalMode, String id, int itemsCount) {
        // Dropping the start event too means the wrapped listener gets no event at all for a
        // global update, keeping its start, progress and end calls paired.
        if(!globalMode) {
            listener.onUpdateStarted(updateService, false, id, itemsCount);
        }
    }
}

/*
 * Update listener that ignores every event, for use where a listener is required but no reaction
 * is wanted, such as an inner listener of a composite or a wrapper.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

/**
 * Holds no state, so a single instance can be shared by any number of updaters and wrappers
 * without interference.
 */
public class NoOpUpdateServiceListener implements UpdateServiceListener {

    @Override
    public void onUpdateCompleted(AbstractUpdateService updateService, boolean globalMode, String id) {
        //NoOp do nothing
    }

    @Override
    public void onUpdateError(AbstractUpdateService updateService, boolean globalMode, String id, Throwable throwable) {
        //NoOp do nothing
    }

    @Override
    public void onUpdateProgress(AbstractUpdateService updateService, boolean globalMode, String id, Asset asset) {
        //NoOp do nothing
    }

    @Override
    public void onUpdateStarted(AbstractUpdateService updateService, boolean globalMode, String id, int itemsCount) {
        //NoOp do nothing
    }
}

/*
 * Callback contract an updater uses to report one update's start, per-asset progress and final
 * outcome, each tagged with the running service, the mode and the item id.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

public interface UpdateServiceListener {

    void onUpdateStarted(AbstractUpdateService updateService, boolean globalMode, String id, int itemsCount);

    void onUpdateProgress(AbstractUpdateService updateService, boolean globalMode, String id, Asset asset);

    void onUpdateError(AbstractUpdateService updateService, boolean globalMode, String id, Throwable throwable);

    void onUpdateCompleted(AbstractUpdateService updateService, boolean globalMode, String id);
}

/*
 * Contract for starting an update of global data or of one item by id.
 */
package io.calvaza.android.manager.tourdata.service.updater;

import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

public interface ItemUpdater {
    void update(AbstractUpdateService updateService, boolean globalMode, String id);
}

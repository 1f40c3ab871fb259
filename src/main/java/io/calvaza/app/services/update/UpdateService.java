/*
 * Plugs the injector's item updater and update executor into the base update service, which does
 * the updating; the public no-argument constructor lets Android create the service.
 */
package io.calvaza.app.services.update;

import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;
import io.calvaza.app.injectors.ExecutorInjector;
import io.calvaza.app.injectors.services.UpdateServiceInjector;

/**
 * Updates the tour set or one tour in the background, one update at a time.
 */
public class UpdateService extends AbstractUpdateService {

    public UpdateService() {
        super(UpdateServiceInjector.itemUpdater(), ExecutorInjector.updateExecutor());
    }
}

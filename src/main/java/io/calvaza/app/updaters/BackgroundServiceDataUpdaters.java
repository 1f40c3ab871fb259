/*
 * Asks the update service to refresh either one tour or the whole tour set. Both paths build the
 * same intent and differ only in the tour-set flag and in where the item id comes from, the caller
 * or the metadata repository.
 */
package io.calvaza.app.updaters;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static io.calvaza.android.utils.PermissionUtils.hasNotPermission;

import android.content.Context;
import android.content.Intent;

import io.calvaza.app.mvp.repository.AppMetadataRepository;
import io.calvaza.app.mvp.updaters.DataUpdaters;
import io.calvaza.app.services.update.UpdateService;

public class BackgroundServiceDataUpdaters implements DataUpdaters {
    /**
     * Used both for the permission check and to start the service.
     */
    private final Context context;
    private final AppMetadataRepository appMetadataRepository;

    public BackgroundServiceDataUpdaters(Context context,
                                         AppMetadataRepository appMetadataRepository) {
        this.context = context;
        this.appMetadataRepository = appMetadataRepository;
    }

    @Override
    public void updateTour(String tourId) {
        // The service writes to storage, so it is started only with the storage permission;
        // otherwise the call does nothing.
        if (!hasNotPermission(context, WRITE_EXTERNAL_STORAGE))
            context.startService(
                    new Intent(context, UpdateService.class)
                            .putExtra("io.calvaza.android.manager.tourdata.EXTRA_IS_TOURSET", false)
                            .putExtra("io.calvaza.android.manager.tourdata.EXTRA_ITEM_ID", tourId));
    }

    @Override
    public void updateTourSet() {
        // Same permission gate as updateTour; the tour-set id is read from the repository on each
        // call and sent with the tour-set flag set to true.
        if (!hasNotPermission(context, WRITE_EXTERNAL_STORAGE))
            context.startService(
                    new Intent(context, UpdateService.class)
                            .putExtra("io.calvaza.android.manager.tourdata.EXTRA_IS_TOURSET", true)
                            .putExtra("io.calvaza.android.manager.tourdata.EXTRA_ITEM_ID", appMetadataRepository.getTourSetId()));
    }
}

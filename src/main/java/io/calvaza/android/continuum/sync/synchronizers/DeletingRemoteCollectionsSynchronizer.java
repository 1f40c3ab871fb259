/*
 * Deletes on the server each collection queued for remote deletion, ignoring the list it is given
 * because the queue lives in SyncedItemsRepository.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

public class DeletingRemoteCollectionsSynchronizer implements Synchronizer {

    private final ApiService apiService;
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingRemoteCollectionsSynchronizer(ApiService apiService, SyncedItemsRepository syncedItemsRepository) {
        this.apiService = apiService;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> calvazaCollections) {
        for (String remoteCollectionId : syncedItemsRepository.remoteCollectionIdsToDelete()) {
            // await blocks until the delete finishes and throws on failure, so the id is marked as
            // deleted only after the server accepted it.
            apiService.deleteCollection(remoteCollectionId).await();
            syncedItemsRepository.markRemoteCollectionAsDeleted(remoteCollectionId);
        }
    }
}

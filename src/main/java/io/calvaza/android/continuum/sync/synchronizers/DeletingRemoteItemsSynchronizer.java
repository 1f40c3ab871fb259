/*
 * Removes queued items from their remote collections, first looking up the containing collection
 * because the delete endpoint needs both ids.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

public class DeletingRemoteItemsSynchronizer implements Synchronizer {

    private final ApiService apiService;
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingRemoteItemsSynchronizer(ApiService apiService, SyncedItemsRepository syncedItemsRepository) {
        this.apiService = apiService;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> calvazaCollections) {
        for (String remoteItemId : syncedItemsRepository.remoteItemIdsToDelete()) {
            String remoteCollectionId = syncedItemsRepository.remoteCollectionIdContaining(remoteItemId);
            // Items with no known containing collection are skipped and stay unmarked.
            if (remoteCollectionId != null) {
                apiService.removeFromCollection(remoteCollectionId, remoteItemId).await();
                // Reached only after await returns, so a failed delete throws before the item is
                // marked.
                syncedItemsRepository.markRemoteItemAsDeleted(remoteItemId);
            }
        }
    }
}

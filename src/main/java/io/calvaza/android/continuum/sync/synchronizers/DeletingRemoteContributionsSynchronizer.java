/*
 * Removes queued contributions from the server, first looking up the remote collection that holds
 * each one because the delete endpoint needs both ids.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

public class DeletingRemoteContributionsSynchronizer implements Synchronizer {

    private final ApiService apiService;
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingRemoteContributionsSynchronizer(ApiService apiService, SyncedItemsRepository syncedItemsRepository) {
        this.apiService = apiService;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> calvazaCollections) {
        for (String remoteContributionId : syncedItemsRepository.remoteContributionIdsToDelete()) {
            String remoteCollectionId = syncedItemsRepository.remoteCollectionIdContainingContribution(remoteContributionId);
            // With no known containing collection the contribution is skipped and left unmarked.
            if (remoteCollectionId != null) {
                apiService.removeContribution(remoteCollectionId, remoteContributionId).await();
                // Reached only after await returns, so a failed delete throws before the
                // contribution is marked.
                syncedItemsRepository.markRemoteContributionAsDeleted(remoteContributionId);
            }
        }
    }
}

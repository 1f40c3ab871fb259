/*
 * Adds to each paired local collection the remote items it lacks, where each item references a
 * node by its target id. For each remote item with no local pairing, the node is added to the
 * local collection with the remote creation date. It is then paired by local collection, node id
 * and remote item id.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaObject;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

public class DownloadingItemsSynchronizer implements Synchronizer {

    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public DownloadingItemsSynchronizer(CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        for (CalvazaCollection remoteCollection : remoteCollections) {
            String localCollectionId = syncedItemsRepository.localCollectionIdFor(remoteCollection.getId());
            // Remote collections with no local pairing are skipped entirely.
            if (localCollectionId != null) {
                for (CalvazaObject calvazaObject : remoteCollection.getItems()) {
                    String remoteItemId = calvazaObject.getId();
                    // An item counts as new when its remote id has no local pairing; pairing it
                    // right after the add keeps the next pass from adding it again.
                    if (syncedItemsRepository.localItemIdFor(remoteItemId) == null) {
                        String nodeId = calvazaObject.getTargetId();
                        collectionRepository.addToCollection(localCollectionId, nodeId, calvazaObject.getCreationDate());
                        syncedItemsRepository.pairItem(localCollectionId, nodeId, remoteItemId);
                    }
                }
            }
        }
    }
}

/*
 * Drops local collections whose paired remote collection no longer appears in the server list,
 * leaving unpaired local collections alone.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import rx.Single;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeletingLocalCollectionsSynchronizer implements Synchronizer {

    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingLocalCollectionsSynchronizer(CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> calvazaCollections) {
        // Remote ids go into a set so each local collection is checked with one lookup.
        Set<String> remoteCollectionIds = new HashSet<>();
        for (CalvazaCollection calvazaCollection : calvazaCollections) {
            remoteCollectionIds.add(calvazaCollection.getId());
        }

        Single localCollectionsSource = collectionRepository.getCollections();

        // Blocks on the local query and casts its result to a List of Collection.
        for (Collection localCollection : (List<Collection>) localCollectionsSource.toBlocking().value()) {
            String localCollectionId = localCollection.getId();
            String remoteCollectionId = syncedItemsRepository.remoteCollectionIdFor(localCollectionId);
            // Example: server returns r1 and r2; local L1 paired with r1 stays, L3 paired with r3
            // is dropped, and L4 with no pairing (null) is kept because there is no remote id to
            // compare.
            if (remoteCollectionId != null && !remoteCollectionIds.contains(remoteCollectionId)) {
                collectionRepository.drop(localCollectionId);
            }
        }
    }
}

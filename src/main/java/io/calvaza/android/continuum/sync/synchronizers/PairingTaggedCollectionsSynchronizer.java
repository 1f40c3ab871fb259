/*
 * Links remote collections to local ones by matching tag, without copying any data. The local
 * collection list is loaded once, blocking the calling thread. Each remote collection that has a
 * non-empty tag and no pairing yet is then compared against every local collection.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import rx.Single;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

/**
 * Synchronizes collections with same tags locally and on remote.
 */
public class PairingTaggedCollectionsSynchronizer implements Synchronizer {

    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public PairingTaggedCollectionsSynchronizer(CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        Single pendingCollections = collectionRepository.getCollections();
        List<Collection> localCollections = (List<Collection>) pendingCollections.toBlocking().value();
        for (CalvazaCollection remoteCollection : remoteCollections) {
            String tag = remoteCollection.getTag();
            String localCollectionId = syncedItemsRepository.localCollectionIdFor(remoteCollection.getId());
            // Remote collections that are already paired, or whose tag is null or empty, are left
            // alone. A local collection with a null tag never matches, because equals is called on
            // the remote tag.
            if (StringUtils.isNotEmpty(tag) && localCollectionId == null) {
                for (Collection localCollection : localCollections) {
                    if (tag.equals(localCollection.getTag())) {
                        syncedItemsRepository.pairCollection(localCollection.getId(), remoteCollection.getId());
                    }
                }
            }
        }
    }
}

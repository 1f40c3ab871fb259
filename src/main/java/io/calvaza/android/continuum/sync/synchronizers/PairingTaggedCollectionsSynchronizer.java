package io.calvaza.android.continuum.sync.synchronizers;

import i4.f_2;

import i5.x_2;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import w5.a_2;

/**
 * Synchronizes collections with same tags locally and on remote.
 */
public class PairingTaggedCollectionsSynchronizer implements Synchronizer {

    /**
     * Needs the full local collection list before any pairing, so the lookup blocks until the
     * repository returns it.
     */
    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public PairingTaggedCollectionsSynchronizer(CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        x_2 pendingCollections = collectionRepository.getCollections();
        AtomicReference result = new AtomicReference<>();
        AtomicReference error = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        f_2.a(latch, pendingCollections.e(new a_2(latch, result, error)));
        // A failed load aborts the pass before anything is paired.
        Throwable throwable = (Throwable) error.get();
        if (throwable != null) {
            f_2.m(throwable);
            throw null;
        }
        List<Collection> localCollections = (List<Collection>) result.get();
        for (CalvazaCollection remoteCollection : remoteCollections) {
            String tag = remoteCollection.getTag();
            String localCollectionId = syncedItemsRepository.localCollectionIdFor(remoteCollection.getId());
            // Only tagged remote collections that are not yet paired are matched. An empty or null
            // tag never matches, and an already paired remote collection keeps its pairing.
            if (StringUtils.isNotEmpty(tag) && localCollectionId == null) {
                for (Collection localCollection : localCollections) {
                    // There is no break, so if several local collections share the tag, each is
                    // paired with the same remote collection in turn.
                    if (tag.equals(localCollection.getTag())) {
                        syncedItemsRepository.pairCollection(localCollection.getId(), remoteCollection.getId());
                    }
                }
            }
        }
    }
}

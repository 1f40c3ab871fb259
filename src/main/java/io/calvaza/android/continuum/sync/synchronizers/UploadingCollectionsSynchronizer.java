package io.calvaza.android.continuum.sync.synchronizers;

import i4.f_2;

import i5.x_2;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.input.NewCalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import w5.a_2;

/**
 * Creates a remote collection for each local collection that has none, then records the pairing.
 * The remoteCollections argument is not read.
 */
public class UploadingCollectionsSynchronizer implements Synchronizer {

    private final ApiService apiService;
    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public UploadingCollectionsSynchronizer(ApiService apiService, CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.apiService = apiService;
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
        // A failure to load the local collections aborts the pass before any request is sent.
        Throwable throwable = (Throwable) error.get();
        if (throwable != null) {
            f_2.m(throwable);
            throw null;
        }
        List<Collection> localCollections = (List<Collection>) result.get();
        for (Collection collection : localCollections) {
            // Only unpaired local collections are sent, so rerunning after a success creates no
            // duplicates.
            if (syncedItemsRepository.remoteCollectionIdFor(collection.getId()) == null) {
                x_2 pendingRemoteCollection = apiService.createCollection(NewCalvazaCollection.Builder.newCalvazaCollection()
                        .withName(collection.getName())
                        .withDescription(collection.getDescription())
                        .withCreationDate(collection.getCreationDate())
                        .withTag(collection.getTag())
                        .build());
                AtomicReference createdResult = new AtomicReference<>();
                AtomicReference createdError = new AtomicReference<>();
                CountDownLatch createdLatch = new CountDownLatch(1);
                f_2.a(createdLatch, pendingRemoteCollection.e(new a_2(createdLatch, createdResult, createdError)));
                // A failed create request stops the loop. Collections created earlier in the same
                // pass are already paired, and later ones wait for the next run.
                Throwable createdThrowable = (Throwable) createdError.get();
                if (createdThrowable != null) {
                    f_2.m(createdThrowable);
                    throw null;
                }
                CalvazaCollection remoteCollection = (CalvazaCollection) createdResult.get();
                // Pairing right after each creation means a later failure does not lose track of
                // collections already created remotely.
                syncedItemsRepository.pairCollection(collection.getId(), remoteCollection.getId());
            }
        }
    }
}

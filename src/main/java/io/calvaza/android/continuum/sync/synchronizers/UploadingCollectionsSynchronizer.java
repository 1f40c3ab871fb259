/*
 * Pushes local collections that have no remote counterpart to the server and pairs each one with
 * the collection the server returns. Local collections are read once, then each unpaired one is
 * sent with its name, description, creation date and tag, one request at a time. The pairing is
 * stored right after each creation, so a later pass sees it and does not create the collection
 * again.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import rx.Single;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.input.NewCalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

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
        Single pendingCollections = collectionRepository.getCollections();
        List<Collection> localCollections = (List<Collection>) pendingCollections.toBlocking().value();
        for (Collection collection : localCollections) {
            if (syncedItemsRepository.remoteCollectionIdFor(collection.getId()) == null) {
                Single pendingRemoteCollection = apiService.createCollection(NewCalvazaCollection.Builder.newCalvazaCollection()
                        .withName(collection.getName())
                        .withDescription(collection.getDescription())
                        .withCreationDate(collection.getCreationDate())
                        .withTag(collection.getTag())
                        .build());
                // Blocks on the request. A failed request throws here and stops the pass, leaving
                // the remaining collections unpaired until the next call, while those already
                // created stay paired.
                CalvazaCollection remoteCollection = (CalvazaCollection) pendingRemoteCollection.toBlocking().value();
                syncedItemsRepository.pairCollection(collection.getId(), remoteCollection.getId());
            }
        }
    }
}

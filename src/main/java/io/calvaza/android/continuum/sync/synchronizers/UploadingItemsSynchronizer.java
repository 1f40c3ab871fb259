package io.calvaza.android.continuum.sync.synchronizers;

import i4.f_2;

import i5.x_2;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.server.input.NewCalvazaCollectionItem;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaObject;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import w5.a_2;

/**
 * Adds each unpaired local node to the remote collection paired with its local collection, then
 * pairs the node with the remote item the server created for it.
 */
public class UploadingItemsSynchronizer implements Synchronizer {

    private final ApiService apiService;
    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public UploadingItemsSynchronizer(ApiService apiService, CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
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
        Throwable throwable = (Throwable) error.get();
        if (throwable != null) {
            f_2.m(throwable);
            throw null;
        }
        List<Collection> localCollections = (List<Collection>) result.get();
        for (Collection localCollection : localCollections) {
            String localCollectionId = localCollection.getId();
            String remoteCollectionId = syncedItemsRepository.remoteCollectionIdFor(localCollectionId);
            if (remoteCollectionId != null) {
                x_2 pendingNodes = collectionRepository.getNodesIn(localCollectionId);
                AtomicReference nodesResult = new AtomicReference<>();
                AtomicReference nodesError = new AtomicReference<>();
                CountDownLatch nodesLatch = new CountDownLatch(1);
                f_2.a(nodesLatch, pendingNodes.e(new a_2(nodesLatch, nodesResult, nodesError)));
                Throwable nodesThrowable = (Throwable) nodesError.get();
                if (nodesThrowable != null) {
                    f_2.m(nodesThrowable);
                    throw null;
                }
                List<CollectionNode> nodesInCollection = (List<CollectionNode>) nodesResult.get();
                for (CollectionNode node : nodesInCollection) {
                    // Pairings are keyed by local collection plus node id, so the same node in two
                    // collections is uploaded once for each.
                    if (syncedItemsRepository.remoteItemIdFor(localCollectionId, node.getNodeId()) == null) {
                        x_2 pendingUpdate = apiService.addToCollection(NewCalvazaCollectionItem.Builder.newCalvazaCollectionItem(remoteCollectionId)
                                .withItem(node.getNodeId(), node.getCreationDate())
                                .build());
                        AtomicReference updateResult = new AtomicReference<>();
                        AtomicReference updateError = new AtomicReference<>();
                        CountDownLatch updateLatch = new CountDownLatch(1);
                        f_2.a(updateLatch, pendingUpdate.e(new a_2(updateLatch, updateResult, updateError)));
                        Throwable updateThrowable = (Throwable) updateError.get();
                        if (updateThrowable != null) {
                            f_2.m(updateThrowable);
                            throw null;
                        }
                        // The server returns the whole updated collection rather than just the new
                        // item, so the new item has to be found by its target.
                        CalvazaCollection calvaza = (CalvazaCollection) updateResult.get();
                        // Only the first item with this target is paired. If none matches, the
                        // node stays unpaired and is sent again on the next run.
                        for (CalvazaObject calvazaItem : calvaza.getItems()) {
                            // Find the remote item created for this node by comparing targets
                            if (calvazaItem.getTargetId().equals(node.getNodeId())) {
                                syncedItemsRepository.pairItem(localCollectionId, node.getNodeId(), calvazaItem.getId());
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}

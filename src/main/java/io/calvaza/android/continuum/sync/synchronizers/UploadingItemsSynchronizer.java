/*
 * Pushes collection nodes that exist locally but have no remote item to the server, for local
 * collections already paired with a remote one. Each unpaired node is sent as a single-item
 * addition carrying the node id and creation date. The server replies with the whole remote
 * collection. The new item's remote id is found by scanning those items for one that targets the
 * same node, and that id is stored in the pairing.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import rx.Single;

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
        Single pendingCollections = collectionRepository.getCollections();
        List<Collection> localCollections = (List<Collection>) pendingCollections.toBlocking().value();
        for (Collection localCollection : localCollections) {
            String localCollectionId = localCollection.getId();
            String remoteCollectionId = syncedItemsRepository.remoteCollectionIdFor(localCollectionId);
            // Nodes in unpaired collections are skipped, because the request is built around the
            // remote collection id.
            if (remoteCollectionId != null) {
                Single pendingNodes = collectionRepository.getNodesIn(localCollectionId);
                List<CollectionNode> nodesInCollection = (List<CollectionNode>) pendingNodes.toBlocking().value();
                for (CollectionNode node : nodesInCollection) {
                    // Items are paired by local collection and node id together, so the same node
                    // in two collections is checked and uploaded separately for each.
                    if (syncedItemsRepository.remoteItemIdFor(localCollectionId, node.getNodeId()) == null) {
                        Single pendingUpdate = apiService.addToCollection(NewCalvazaCollectionItem.Builder.newCalvazaCollectionItem(remoteCollectionId)
                                .withItem(node.getNodeId(), node.getCreationDate())
                                .build());
                        CalvazaCollection calvaza = (CalvazaCollection) pendingUpdate.toBlocking().value();
                        for (CalvazaObject calvazaItem : calvaza.getItems()) {
                            // Find the remote item created for this node by comparing targets
                            if (calvazaItem.getTargetId().equals(node.getNodeId())) {
                                syncedItemsRepository.pairItem(localCollectionId, node.getNodeId(), calvazaItem.getId());
                                // Only the first matching item is paired. If no item targets the
                                // node, it stays unpaired and is sent again on the next pass.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}

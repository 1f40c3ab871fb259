/*
 * For each remote collection that has a local pair, removes from the local collection any node
 * whose paired remote item is missing from that collection's item list. Nodes are read from both
 * the current and the deleted sets, so locally removed nodes are also dropped once the server no
 * longer lists their item.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import rx.Single;

import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaObject;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Func2;

public class DeletingLocalItemsSynchronizer implements Synchronizer {

    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingLocalItemsSynchronizer(CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> calvazaCollections) {
        for (CalvazaCollection calvazaCollection : calvazaCollections) {
            // Remote collections with no local pair are skipped, as there are no local nodes to
            // compare.
            String localCollectionId = syncedItemsRepository.localCollectionIdFor(calvazaCollection.getId());
            if (localCollectionId != null) {

                // Ids of the items the server still lists in this collection.
                Set<String> remoteItemsIds = new HashSet<>();
                for (CalvazaObject calvazaObject : calvazaCollection.getItems()) {
                    remoteItemsIds.add(calvazaObject.getId());
                }

                Single[] sources = new Single[2];
                sources[0] = collectionRepository.getNodesIn(localCollectionId);
                sources[1] = collectionRepository.getDeletedNodesIn(localCollectionId);
                Func2<List<CollectionNode>, List<CollectionNode>, List<CollectionNode>> combiner =
                        new Func2<List<CollectionNode>, List<CollectionNode>, List<CollectionNode>>() {
                            @Override
                            public List<CollectionNode> call(List<CollectionNode> collectionNodes, List<CollectionNode> deletedNodes) {
                                List<CollectionNode> list = new ArrayList<>();
                                list.addAll(collectionNodes);
                                list.addAll(deletedNodes);
                                return list;
                            }
                        };
                // existing and deleted nodes combined into one list
                Single combinedSource = Single.zip(sources[0], sources[1], combiner);
                // Single.zip waits for both queries and applies the combiner; blocking keeps the
                // loop sequential and turns a failed query into an exception.
                List<CollectionNode> collectionNodes = (List<CollectionNode>) combinedSource.toBlocking().value();

                for (CollectionNode collectionNode : collectionNodes) {
                    // The pairing is looked up by the local collection id together with the node
                    // id.
                    String remoteItemId = syncedItemsRepository.remoteItemIdFor(localCollectionId, collectionNode.getNodeId());
                    // Example: server lists items o1 and o2; node N1 paired with o1 stays, N2
                    // paired with o5 is dropped from this collection, and N3 with no pairing is
                    // kept.
                    if (remoteItemId != null && !remoteItemsIds.contains(remoteItemId)) {
                        collectionRepository.dropFromCollection(localCollectionId, collectionNode.getNodeId());
                    }
                }
            }
        }
    }
}

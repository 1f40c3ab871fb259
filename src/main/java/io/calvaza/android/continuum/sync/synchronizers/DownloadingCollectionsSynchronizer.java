/*
 * Creates a local collection for each remote collection that has no local pair yet, copying its
 * name, description, creation date and tag, then records the pairing. Collections that are already
 * paired are not updated here.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import rx.Single;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

public class DownloadingCollectionsSynchronizer implements Synchronizer {

    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public DownloadingCollectionsSynchronizer(CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> calvazaCollections) {
        for (CalvazaCollection calvazaCollection : calvazaCollections) {
            String remoteCollectionId = calvazaCollection.getId();

            String localCollectionId = syncedItemsRepository.localCollectionIdFor(remoteCollectionId);
            // A null lookup means this remote collection has no local copy yet.
            if (localCollectionId == null) {
                Collection localCollection = createLocalCollection(calvazaCollection);
                // Pairing happens after creation, so on the next pass the lookup returns the local
                // id and the collection is not created twice; if create throws, nothing is paired.
                syncedItemsRepository.pairCollection(localCollection.getId(), remoteCollectionId);
            }
        }
    }

    private Collection createLocalCollection(CalvazaCollection calvazaCollection) {
        // The remote name becomes the local title.
        Single createdSource = collectionRepository.create(CollectionDescriptor.Builder.collectionDescriptor()
                .withTitle(calvazaCollection.getName())
                .withDescription(calvazaCollection.getDescription())
                .withCreationDate(calvazaCollection.getCreationDate())
                .withTag(calvazaCollection.getTag())
                .build());
        // Blocks on the create and casts the result to a Collection, whose id is used for the
        // pairing.
        return (Collection) createdSource.toBlocking().value();
    }
}

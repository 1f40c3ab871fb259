/*
 * Copies contributions that exist on the server but not locally into the local store, one paired
 * remote collection at a time. For each remote contribution with no local counterpart, it stores a
 * local contribution built from the remote URL, MIME type and creation date. It then records the
 * local and remote ids as a pair, so later passes skip that contribution. Each store is awaited
 * before the next begins, so the work runs sequentially on the calling thread.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import rx.Single;

import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaContribution;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

public class DownloadingContributionsSynchronizer implements Synchronizer {

    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public DownloadingContributionsSynchronizer(CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    /**
     * Builds a descriptor from the remote fields and asks the repository to add it to the given
     * local collection; the returned Contribution carries the local id that proceed uses for
     * pairing.
     */
    private Contribution createLocalContribution(String localCollectionId, CalvazaContribution calvazaContribution) {
        Single pendingContribution = collectionRepository.contributeToCollection(localCollectionId, ContributionDescriptor.Builder.contributionDescriptor()
                .withRemoteUrl(calvazaContribution.getRemoteUrl())
                .withMimeType(calvazaContribution.getMimeType())
                .withCreationDate(calvazaContribution.getCreationDate())
                .build());
        // Block until the contribution is stored locally
        // An error from the pending operation is rethrown here, so a single failed store aborts
        // the whole pass and the remaining contributions.
        return (Contribution) pendingContribution.toBlocking().value();
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        for (CalvazaCollection remoteCollection : remoteCollections) {
            String localCollectionId = syncedItemsRepository.localCollectionIdFor(remoteCollection.getId());
            // Remote collections with no paired local id are skipped, so their contributions are
            // only fetched once a collection pairing exists.
            if (localCollectionId != null) {
                for (CalvazaContribution calvazaContribution : remoteCollection.getContributions()) {
                    String remoteContributionId = calvazaContribution.getId();
                    if (syncedItemsRepository.localContributionIdFor(remoteContributionId) == null) {
                        Contribution contribution = createLocalContribution(localCollectionId, calvazaContribution);
                        // Pairing happens only after the local store succeeds, so a failed store
                        // leaves the contribution unpaired and it is picked up again on a later
                        // pass.
                        syncedItemsRepository.pairContribution(contribution.getId(), remoteContributionId, calvazaContribution.getRemoteUrl());
                    }
                }
            }
        }
    }
}

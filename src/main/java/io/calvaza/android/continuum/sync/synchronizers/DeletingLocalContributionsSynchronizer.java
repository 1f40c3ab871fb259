/*
 * For each remote collection that has a local pair, drops local contributions whose paired remote
 * contribution is missing from that collection's contribution list. Local contributions are read
 * from both the current and the deleted sets, so entries the user already removed locally are
 * dropped too once the server no longer lists them.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import rx.Single;

import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaContribution;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Func2;

public class DeletingLocalContributionsSynchronizer implements Synchronizer {

    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingLocalContributionsSynchronizer(CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> calvazaCollections) {
        for (CalvazaCollection calvazaCollection : calvazaCollections) {
            // Remote collections without a local pair are skipped, as there are no local
            // contributions to compare.
            String localCollectionId = syncedItemsRepository.localCollectionIdFor(calvazaCollection.getId());
            if (localCollectionId != null) {

                // Ids of the contributions the server still holds for this collection.
                Set<String> remoteContributionsIds = new HashSet<>();
                for (CalvazaContribution calvazaContribution : calvazaCollection.getContributions()) {
                    remoteContributionsIds.add(calvazaContribution.getId());
                }

                Single[] sources = new Single[2];
                sources[0] = collectionRepository.getContributionsIn(localCollectionId);
                sources[1] = collectionRepository.getDeletedContributionsIn(localCollectionId);
                Func2<List<Contribution>, List<Contribution>, List<Contribution>> combiner =
                        new Func2<List<Contribution>, List<Contribution>, List<Contribution>>() {
                            @Override
                            public List<Contribution> call(List<Contribution> contributions, List<Contribution> deletedContributions) {
                                List<Contribution> list = new ArrayList<>();
                                list.addAll(contributions);
                                list.addAll(deletedContributions);
                                return list;
                            }
                        };
                // existing and deleted contributions combined into one list
                Single combinedSource = Single.zip(sources[0], sources[1], combiner);
                // Single.zip waits for both queries and applies the combiner; blocking keeps the
                // loop sequential and turns a failed query into an exception.
                List<Contribution> contributions = (List<Contribution>) combinedSource.toBlocking().value();

                for (Contribution contribution : contributions) {
                    String remoteContributionId = syncedItemsRepository.remoteContributionIdFor(contribution.getId());
                    // Example: server lists c1; local A paired with c1 stays, B paired with c2 is
                    // dropped, and C with no pairing is kept because it has no remote id to
                    // compare.
                    if (remoteContributionId != null && !remoteContributionsIds.contains(remoteContributionId)) {
                        collectionRepository.dropContribution(contribution.getId());
                    }
                }
            }
        }
    }
}

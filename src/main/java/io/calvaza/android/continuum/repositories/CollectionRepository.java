package io.calvaza.android.continuum.repositories;

import streams.Source;

import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;

import rx.Completable;

/**
 * Local store of collections, items and contributions. The drop methods are used by sync to remove
 * local data the server no longer has.
 */
public interface CollectionRepository {

    Source getCollections();

    Source getCollectionWithTag(String tag);

    Source create(CollectionDescriptor collectionDescriptor);

    Source isInCollection(String collectionId, String objectId);

    Completable addToCollection(String collectionId, String objectId, Long creationDate);

    Completable deleteFromCollection(String collectionId, String objectId);

    Source getContributionsIn(String objectId);

    /**
     * Deleted entries are still queryable so sync can match them against remote ids.
     */
    Source getDeletedContributionsIn(String collectionId);

    Source getNodesIn(String collectionId);

    Source getDeletedNodesIn(String collectionId);

    Completable deleteContribution(String contributionId);

    Source contributeToCollection(String collectionId, ContributionDescriptor contributionDescriptor);

    Completable delete(String collectionId);

    Completable dropContribution(String contributionId);

    Completable dropFromCollection(String collectionId, String objectId);

    Completable drop(String collectionId);

    void clear();
}

/*
 * Defines the local collection store the synchronizers read and change. Queries return raw Single
 * values whose element type callers cast: a List of Collection from getCollections, a Collection
 * from create, and Lists of Contribution or CollectionNode from the contribution and node queries.
 * Current and deleted contributions and nodes can both be read, so sync can match locally removed
 * entries against their remote pairs.
 */
package io.calvaza.android.continuum.repositories;

import rx.Single;

import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;

import rx.Completable;

public interface CollectionRepository {

    Single getCollections();

    Single getCollectionWithTag(String tag);

    Single create(CollectionDescriptor collectionDescriptor);

    Single isInCollection(String collectionId, String objectId);

    Completable addToCollection(String collectionId, String objectId, Long creationDate);

    Completable deleteFromCollection(String collectionId, String objectId);

    Single getContributionsIn(String objectId);

    Single getDeletedContributionsIn(String collectionId);

    Single getNodesIn(String collectionId);

    Single getDeletedNodesIn(String collectionId);

    Completable deleteContribution(String contributionId);

    Single contributeToCollection(String collectionId, ContributionDescriptor contributionDescriptor);

    Completable delete(String collectionId);

    Completable dropContribution(String contributionId);

    Completable dropFromCollection(String collectionId, String objectId);

    Completable drop(String collectionId);

    void clear();
}

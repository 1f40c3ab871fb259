/*
 * Keeps pairings between local and remote ids of collections, collection items and contributions,
 * plus lists of remote ids still waiting to be deleted on the server. Synchronizers treat a null
 * lookup result as not paired, and call the mark methods right after the server confirms a delete.
 */
package io.calvaza.android.continuum.repositories;

import java.util.List;

public interface SyncedItemsRepository {

    void pairCollection(String localCollectionId, String remoteCollectionId);

    void pairItem(String localItemId, String remoteItemId, String collectionId);

    void pairContribution(String localContributionId, String remoteContributionId, String collectionId);

    void markRemoteContributionAsDeleted(String remoteContributionId);

    void markRemoteItemAsDeleted(String remoteItemId);

    void markRemoteCollectionAsDeleted(String remoteCollectionId);

    String localCollectionIdFor(String remoteCollectionId);

    String localItemIdFor(String remoteItemId);

    /**
     * Unlike the other lookups, this one takes the local collection id as well as the local item
     * id.
     */
    String remoteItemIdFor(String localCollectionId, String localItemId);

    String localContributionIdFor(String remoteContributionId);

    String remoteContributionIdFor(String localContributionId);

    String remoteCollectionIdFor(String localCollectionId);

    List<String> remoteContributionIdsToDelete();

    List<String> remoteItemIdsToDelete();

    List<String> remoteCollectionIdsToDelete();

    String remoteCollectionIdContainingContribution(String contributionId);

    String remoteCollectionIdContaining(String collectionItemId);
}

/*
 * Declares deprecated read operations over tour data, keyed by tour id, POI id, node id or
 * identifier, and most also filtered by a language string. Every method returns a raw rx
 * Observable with no declared element type, so callers must cast whatever they receive. The
 * emitted types, and whether a query yields one list or many items, are fixed only by the
 * implementation.
 */
package io.calvaza.android.manager.tourdata.persistence;

import rx.Observable;

@Deprecated
public interface ReadableTourRepository {

    /**
     * The two getAllPoi overloads differ only in scope: this one spans every tour, and the next
     * one is limited to a single tourId.
     */
    Observable getAllPoi(String language);

    Observable getAllPoi(String tourId, String language);

    Observable getAllSimplePoi(String tourId, String language);

    Observable getAsArtwork(String nodeId);

    Observable getAsDuration(String nodeId);

    Observable getAsPerson(String nodeId);

    Observable getAsTextData(String nodeId);

    Observable getAvailableTourIds(String language);

    Observable getNodeIdByIdentifier(String identifier, String language);

    Observable getPoi(String tourId, String poiId, String language);

    Observable getRelations(String nodeId, String language);

    Observable getSimpleData(String tourId, String language);

    Observable getSubPoi(String tourId, String poiId, String language);

    Observable getTourAsset(String tourId, String poiId, String language);

    Observable getTourAssetRelations(String parentPid, String language, String assetType);

    Observable getTourLocale(String tourId);

    Observable getTourSetAsset(String nodeId, String language);

    Observable getTourSetAssetRelations(String nodeId, String language, String assetType);

    Observable inAppIdentifierFor(String identifier);
}

package io.calvaza.android.manager.tourdata.persistence;

import i5.m_2;

@Deprecated
public interface ReadableTourRepository {

    m_2 getAllPoi(String language);

    m_2 getAllPoi(String tourId, String language);

    m_2 getAllSimplePoi(String tourId, String language);

    m_2 getAsArtwork(String nodeId);

    m_2 getAsDuration(String nodeId);

    m_2 getAsPerson(String nodeId);

    m_2 getAsTextData(String nodeId);

    m_2 getAvailableTourIds(String language);

    m_2 getNodeIdByIdentifier(String identifier, String language);

    m_2 getPoi(String tourId, String poiId, String language);

    m_2 getRelations(String nodeId, String language);

    m_2 getSimpleData(String tourId, String language);

    m_2 getSubPoi(String tourId, String poiId, String language);

    m_2 getTourAsset(String tourId, String poiId, String language);

    /**
     * The asset type is also matched with LIKE, so "%" selects assets of every usage.
     */
    m_2 getTourAssetRelations(String parentPid, String language, String assetType);

    m_2 getTourLocale(String tourId);

    m_2 getTourSetAsset(String nodeId, String language);

    m_2 getTourSetAssetRelations(String nodeId, String language, String assetType);

    m_2 inAppIdentifierFor(String identifier);
}

/*
 * An interface only. findMatchingBuildings narrows by building ids, access-point ids and one type
 * at once, while the other calls read, add or remove rows for one building or for the whole table.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

/**
 * Queries on the model_aps table: the access points each building's model holds, by type and id.
 */
public interface ConfigurationDao {

    List<BuildingMatches> findMatchingBuildings(List<String> buildingIds, List<Long> ids, String type);

    List<ModelApKey> getAllModelAps();

    void clearAll();

    void deleteByBuilding(String buildingId);

    void insertAll(List<ModelApKey> modelAps);
}

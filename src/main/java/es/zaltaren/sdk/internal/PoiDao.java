/*
 * Declares storage for a building's POI categories and POIs: bulk saving, lookups by building,
 * category or POI id, and reset and clear operations. Lookups may throw JSONException.
 */
package es.zaltaren.sdk.internal;

import java.util.Collection;
import java.util.List;

import org.json.JSONException;

public interface PoiDao {

    void saveAll(Collection<PoiCategory2> poiCategories);
    void saveAllItems(Collection<RoomPoi> pois);

    void reset();

    List<PoiCategory2> findAll(String buildingId) throws JSONException;

    List<PoiCategory2> findAllMatching(String buildingId, Collection<String> categoryIds) throws JSONException;

    RoomPoi findOne(String buildingId, String poiId) throws JSONException;
    List<RoomPoi> findAllBy(String buildingId, String categoryId) throws JSONException;

    void clear();
}

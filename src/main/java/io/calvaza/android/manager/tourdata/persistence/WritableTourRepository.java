/*
 * Declares write operations that store parsed server models for a tour. Each save call takes the
 * owning tourId alongside the model, and several also take a language. The interface also declares
 * two deletes: one removes a tour and the other removes the property sets of the tour set.
 */
package io.calvaza.android.manager.tourdata.persistence;

import io.calvaza.android.manager.tourdata.models.server.AppResource;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.AssetRef;
import io.calvaza.android.manager.tourdata.models.server.LocalizedText;
import io.calvaza.android.manager.tourdata.models.server.PropertySet;
import io.calvaza.android.manager.tourdata.models.server.Stop;
import io.calvaza.android.manager.tourdata.models.server.StopRef;
import io.calvaza.android.manager.tourdata.models.server.TourMLRef;

public interface WritableTourRepository {
    void saveAppResource(AppResource appResource,String tourId);
    /**
     * textValues is a varargs parameter, so one call can pass several LocalizedText items, or
     * none, under the same tour, language and grammar id.
     */
    void saveLocalizedText(String tourId, String lang, String grammarId ,LocalizedText... textValues);
    /**
     * The isTour flag tells the implementation whether this property set belongs to a tour; the
     * interface itself gives it no further meaning.
     */
    void savePropertySet(PropertySet propertySet,String tourId, String lang,  boolean isTour);
    void saveStop(Stop stop, String tourId);
    void saveStopRef(StopRef stopRef,String tourId, String lang);
    void saveAssetRef(AssetRef assetRef,String tourId, String lang);
    void saveTourmlRef(TourMLRef ref);
    void saveAsset(Asset asset,String tourId);
    void deleteTour(String tourId);
    void deleteAllPropertySetsFromTourSet();
}

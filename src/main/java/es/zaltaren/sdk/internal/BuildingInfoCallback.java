/*
 * Completes a building fetch. It takes the downloaded ExtendedBuildingInfo, attaches category data
 * from poiTypes to its indoor and outdoor POIs, and rebuilds its geofences from the building's
 * polygon points. It then delivers the rebuilt info to the owning task's handler and may start
 * caching floor images.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BuildingInfoCallback extends HandlerCallback {

    public final FetchCollectionTask.BuildingFetchTask owner;
    public final Collection poiTypes;

    public BuildingInfoCallback(FetchCollectionTask.BuildingFetchTask owner, Handler handler, Collection buildingInfo) {
        super(handler);
        this.poiTypes = buildingInfo;
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        ExtendedBuildingInfo data = (ExtendedBuildingInfo) o;
        ExtendedBuildingInfo.ExtendedBuildingInfoBuilder builder = new ExtendedBuildingInfo.ExtendedBuildingInfoBuilder(data);

        builder.withIndoorPois(DataManager.attachCategories(owner.outer.service, poiTypes, data.getIndoorPOIs()));
        builder.withOutdoorPois(DataManager.attachCategories(owner.outer.service, poiTypes, data.getOutdoorPOIs()));

        List outdoorGeofences = DataManager.withPolygonPoints(owner.outer.service, data.getBuilding(), data.extras);

        List combinedGeofences = new ArrayList<>();
        combinedGeofences.addAll(outdoorGeofences);

        builder.withGeofences(combinedGeofences);


        BuildingInfo info = new ExtendedBuildingInfo(builder);
        // Floors are copied before the handler runs, and the image download starts only after the
        // handler has received the info.
        List floors = new ArrayList<>(info.getFloors());
        owner.outer.handler.onSuccess(info);

        // preloadImages is read from a freshly built options object cast to RequestOptionsImpl.
        if (((RequestOptionsImpl) owner.outer.provider.build()).preloadImages){
            owner.outer.service.repository.downloadFloorImagesToCache(floors, owner.outer.provider.build());
        }
    }
}

/*
 * Handles the result of a building-info request by giving the shared server holder a default
 * location, but only when the holder has none yet. The location uses the centre of the building's
 * dimensions on the level-0 floor, or on the first listed floor when no floor has level 0. Its
 * accuracy is half the larger of the building's width and height.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.provider.common.ServerBase;
import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;

public class BuildingInfoHandler implements Handler<BuildingInfo> {
    public final ServerBase holder;

    public BuildingInfoHandler(ServerBase holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(BuildingInfo buildingInfo) {
        // A location that is already present wins, so building info only ever supplies a fallback,
        // and later responses leave it unchanged.
        if (holder.location != null) {
            return; // A location has already been set.
        }
        // The list must hold at least one floor: on an empty list, floors.get(0) throws
        // IndexOutOfBoundsException.
        List<Floor> floors = new ArrayList<>(buildingInfo.getFloors());
        // Select the floor at level 0 as default floor, else the first one
        Floor floor0 = floors.get(0);
        // The first floor whose level is 0 is chosen. For example, levels [-1, 0, 1] pick the
        // second floor, while [1, 2] keep the first one.
        for (Floor floor: floors) {
            if (floor.getLevel() == 0) {
                floor0 = floor;
                break;
            }
        }
        Building building = buildingInfo.getBuilding();
        synchronized (this) {
            Dimensions dimensions = building.getDimensions();
            // Example: a building 40 wide and 20 high gets accuracy 20 and cartesian position (20,
            // 10), so the accuracy circle covers the whole footprint from its centre.
            float accuracy = (float) Math.max(dimensions.getWidth(), dimensions.getHeight()) / 2;
            CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(
                dimensions.getWidth() / 2,
                dimensions.getHeight() / 2
            );
            // The location is stamped with the current wall-clock time. It carries the building
            // and chosen-floor identifiers, the building's geographic centre and the cartesian
            // centre, and the SDK device ID as a string.
            holder.location = new Location.Builder(
                System.currentTimeMillis(),
                "ZALTAREN_PROVIDER",
                new Point(
                    building.getIdentifier(),
                    floor0.getIdentifier(),
                    building.getCenter(),
                    cartesianCoordinate
                ),
                accuracy
            )
            .deviceId(String.valueOf(ZaltarenSdk.getDeviceID()))
            .build();
        }
    }

    @Override
    public void onFailure(Error error) {
        error.getMessage();
    }
}

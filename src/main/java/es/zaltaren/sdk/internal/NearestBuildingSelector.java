/*
 * Picks, from a mutable list of buildings, the one whose bounds lie nearest to an Android location
 * fix, measuring each with SdkUtils.distanceToBuildingBounds.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The buildings among which GPS proximity picks the nearest one.
 */
public final class NearestBuildingSelector {
    public List<BuildingInfo2> buildings = new ArrayList<>();

    /** The building whose bounds are nearest to the fix; null with no buildings. */
    public BuildingInfo2 findNearestBuilding(android.location.Location location) {
        BuildingInfo2 nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (BuildingInfo2 building : buildings) {
            float distance = SdkUtils.distanceToBuildingBounds(building, location);
            // The first building is always taken, whatever its distance; later ones replace it
            // only when strictly nearer, so on a tie the earlier building in the list wins.
            if (nearest == null || distance < nearestDistance) {
                nearest = building;
                nearestDistance = distance;
            }
        }
        return nearest;
    }
}

/*
 * Static helpers on the Companion. One maps BuildingInfo entries to their building identifiers;
 * the other joins identifiers into a single comma-separated string.
 */
package es.zaltaren.sdk.internal;

import android.text.TextUtils;

import es.zaltaren.sdk.model.cartography.BuildingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The buildings whose selector geofences are searched in one request, and the building_id value
 * that names them all.
 */
public final class BuildingSelectorGeofences {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Keeps the input order and any duplicates; an empty input gives an empty list.
         */
        public List<String> fromBuildingInfo(List<BuildingInfo> buildingInfoList) {
            List<String> identifiers = new ArrayList<>();
            for (BuildingInfo info : buildingInfoList) {
                identifiers.add(info.getBuilding().getIdentifier());
            }
            return identifiers;
        }

        /**
         * Example: the identifiers "12" and "34" become "12,34", with no spaces added.
         */
        public String serialize(List<String> identifiers) {
            return TextUtils.join(",", identifiers);
        }
    }
}

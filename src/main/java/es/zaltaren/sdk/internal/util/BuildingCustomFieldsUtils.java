/*
 * Turns the string values in a building's custom fields into typed SDK settings, with each method
 * reading one key. The boolean readers go through Boolean.parseBoolean, so a missing key, or any
 * text other than "true" in any letter case, reads as false. use_gps is the exception: it reads as
 * on unless the field says "false".
 */
package es.zaltaren.sdk.internal.util;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.BeaconFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the SDK settings a building carries in its custom fields.
 */
public final class BuildingCustomFieldsUtils {

    /** @return the beacon UUIDs listed, comma separated, in the "beacon_filters" field. */
    public static List<BeaconFilter> getBeaconFiltersFromCustomFields(Building building) {
        List<BeaconFilter> filters = new ArrayList<>();
        String value = building.getCustomFields().get("beacon_filters");
        if (value != null) {
            // Example: "a, ,b" splits into "a", " " and "b". The blank part is skipped and the
            // others are trimmed, giving filters for "a" and "b". A missing field gives an empty
            // list.
            for (String uuid : value.split(",")) {
                if (!uuid.trim().isEmpty()) {
                    filters.add(new BeaconFilter.Builder().uuid(uuid.trim()).build());
                }
            }
        }
        return filters;
    }

    /** @return true when the "wifi_virtual_mac_support" field is "true". */
    public static boolean isWifiVirtualMacSupportEnabled(Building building) {
        // "TRUE" or "True" also enable it, because parseBoolean ignores letter case.
        return Boolean.parseBoolean(building.getCustomFields().get("wifi_virtual_mac_support"));
    }

    /** @return true when the "movable" field is "true": a building that moves, placed by its outdoor fix. */
    public static boolean isMovable(Building building) {
        return Boolean.parseBoolean(building.getCustomFields().get("movable"));
    }

    /** @return true when the "power_proximity" field is "true": positioned by beacon proximity, without a model. */
    public static boolean isPowerProximity(Building building) {
        return Boolean.parseBoolean(building.getCustomFields().get("power_proximity"));
    }

    /** @return the "gps_default_floor" field, else the first floor's identifier, "0" without floors. */
    public static String getGpsDefaultFloorIdFromCustomFields(Building building, List<Floor> floors) {
        String value = building.getCustomFields().get("gps_default_floor");
        if (value != null) {
            // A field that is present but blank yields an empty string rather than the fallback.
            return value.trim();
        }
        // The fallback takes the first floor in list order, so the caller's ordering decides which
        // identifier is used.
        return floors.isEmpty() ? "0" : floors.get(0).getIdentifier();
    }

    /** @return false only when the "use_gps" field is "false". */
    public static boolean useGps(Building building) {
        // Calling equalsIgnoreCase on the literal keeps a missing key safe. A null field gives
        // true, and "FALSE" gives false.
        return !"false".equalsIgnoreCase(building.getCustomFields().get("use_gps"));
    }

    /** @return true when the "use_ble_floor_classifier" field is "true". */
    public static boolean useBleFloorClassifier(Building building) {
        return Boolean.parseBoolean(building.getCustomFields().get("use_ble_floor_classifier"));
    }

    /** @return true when the "use_wifi_floor_classifier" field is "true". */
    public static boolean useWifiFloorClassifier(Building building) {
        return Boolean.parseBoolean(building.getCustomFields().get("use_wifi_floor_classifier"));
    }
}

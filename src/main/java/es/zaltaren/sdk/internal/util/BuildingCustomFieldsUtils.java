package es.zaltaren.sdk.internal.util;

import es.zaltaren.sdk.model.Resource;

/**
 * Reads a building's switches from its dashboard custom fields; a missing field is off.
 */
public final class BuildingCustomFieldsUtils {

    private BuildingCustomFieldsUtils() {
    }

    static boolean isOn(Resource building, String field) {
        return "true".equalsIgnoreCase(String.valueOf(building.getCustomFields().get(field)));
    }

    /** A building that moves (a ship, a train): its outdoor fix gives its place. */
    public static boolean isMovable(Resource building) {
        return isOn(building, "movable");
    }

    /** A building positioned by beacon proximity alone, without a calibrated model. */
    public static boolean isPowerProximity(Resource building) {
        return isOn(building, "power_proximity");
    }
}

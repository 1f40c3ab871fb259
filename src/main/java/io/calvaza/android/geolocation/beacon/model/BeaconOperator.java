package io.calvaza.android.geolocation.beacon.model;

/**
 * Contract to operate on a {@link Beacon}.
 *
 */
public interface BeaconOperator {

    /**
     * Extracts the identifier from the given {@link org.altbeacon.beacon.Beacon}.
     *
     * @param beacon to extract ID from
     * @return ID of the beacon
     */
    String extractId(org.altbeacon.beacon.Beacon beacon);

    /**
     * Checks whether targeted {@link Beacon} is in range of {@link org.altbeacon.beacon.Beacon}.
     *
     * @param beacon         the discovered beacon
     * @param targetedBeacon the targeted beacon, may be null
     * @return true if beacon is in range; false otherwise
     */
    boolean isIn(org.altbeacon.beacon.Beacon beacon, Beacon targetedBeacon);
}

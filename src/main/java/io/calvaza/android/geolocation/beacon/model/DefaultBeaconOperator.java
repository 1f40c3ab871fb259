/*
 * Identifies discovered beacons by their second and third identifiers, and decides range by
 * comparing a converter-derived accuracy with a stored beacon's radius.
 */
package io.calvaza.android.geolocation.beacon.model;

import io.calvaza.android.common.Converter;

/**
 * @see io.calvaza.android.geolocation.beacon.model.BeaconOperator
 */
public class DefaultBeaconOperator implements BeaconOperator {

    private final Converter<org.altbeacon.beacon.Beacon, Double> beaconToAccuracyConverter;

    public DefaultBeaconOperator(Converter<org.altbeacon.beacon.Beacon, Double> aBeaconToAccuracyConverter) {
        beaconToAccuracyConverter = aBeaconToAccuracyConverter;
    }

    @Override
    public String extractId(org.altbeacon.beacon.Beacon beacon) {
        // For example, identifiers 100 and 7 give the id "100:7", the form used to look up stored
        // beacons.
        return beacon.getId2().toString() + ":" + beacon.getId3().toString();
    }

    @Override
    public boolean isIn(org.altbeacon.beacon.Beacon discoveredBeacon, Beacon targetedBeacon) {
        if (targetedBeacon == null) {
            return false;
        }

        Double beaconAccuracy = beaconToAccuracyConverter.convert(discoveredBeacon);
        // The comparison is strictly below: an accuracy of 2.0 against a radius of 2.0 counts as
        // out of range.
        return beaconAccuracy < targetedBeacon.getRadius();
    }
}

/*
 * A mutable holder: the final field always keeps the same list, and callers add beacons to it.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The distinct beacons a calibration saw, saved with it as its BLE layouts.
 */
public class BeaconStore {
    public final List<MacLayoutMessage> beacons = new ArrayList<>();
}

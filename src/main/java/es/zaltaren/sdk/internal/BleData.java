/*
 * An immutable scan record. beacons and scans point to the one list passed in, so a change made
 * through either field shows in both.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

import org.altbeacon.beacon.Beacon;

/**
 * One BLE scan: the beacons ranged together and when. scans is the same list under the name the
 * scan collectors use.
 */
public final class BleData {
    public final long timestamp;
    public final List<Beacon> beacons;
    public final List<Beacon> scans;

    public BleData(long timestamp, List<Beacon> beacons) {
        this.timestamp = timestamp;
        this.beacons = beacons;
        this.scans = beacons;
    }
}

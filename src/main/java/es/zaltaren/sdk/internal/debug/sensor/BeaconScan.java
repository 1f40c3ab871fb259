/*
 * Declares the read-only view of one beacon reading and a factory that fills it from raw scan
 * values. getId packs major and minor into one number.
 */
package es.zaltaren.sdk.internal.debug.sensor;

import es.zaltaren.sdk.internal.BeaconScanSnapshot;

/**
 * One BLE beacon reading as the sensor debug views and the location publisher see it.
 */
public abstract class BeaconScan {

    public static BeaconScan create(long timestamp, String uuid, int major, int minor, int rssi, int tx,
                                    String beaconType, double distance, int batteryLevel) {
        // The empty braces create an anonymous subclass of BeaconScanSnapshot that holds the given
        // values.
        return new BeaconScanSnapshot(timestamp, uuid, major, minor, rssi, tx, beaconType, distance,
                batteryLevel) {
        };
    }

    public abstract int getBatteryLevel();

    public abstract String getBeaconType();

    public abstract double getDistance();

    public abstract int getMajor();

    public abstract int getMinor();

    public abstract int getRssi();

    public abstract long getTimestamp();

    public abstract int getTx();

    public abstract String getUuid();

    /** The beacon's id within its uuid: major in the high 16 bits, minor in the low ones. */
    public long getId() {
        // Example: major 1 and minor 2 give (1 << 16) | 2 = 65538. Masking minor with 0xFFFF keeps
        // a negative minor from setting the high bits.
        return ((long) getMajor() << 16) | (getMinor() & 0xFFFFL);
    }
}

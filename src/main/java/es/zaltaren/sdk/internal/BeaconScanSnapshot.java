/*
 * Immutable beacon reading that implements the BeaconScan getters from final fields set once in
 * the constructor. It rejects a null uuid or beaconType, so equals, hashCode and toString can use
 * them without null checks. Equality is by value against any BeaconScan, read through its getters,
 * and hashCode mixes the same nine fields in a fixed order.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.internal.debug.sensor.BeaconScan;

public abstract class BeaconScanSnapshot extends BeaconScan {

    public final long timestamp;
    public final String uuid;
    public final int major;
    public final int minor;
    public final int rssi;
    public final int tx;
    public final String beaconType;
    public final double distance;
    public final int batteryLevel;

    /**
     * Throws NullPointerException for a null uuid or beaconType; the numeric fields are stored as
     * given, with no range checks.
     */
    public BeaconScanSnapshot(long timestamp, String uuid, int major, int minor, int rssi, int tx,
                              String beaconType, double distance, int batteryLevel) {
        this.timestamp = timestamp;
        if (uuid == null) {
            throw new NullPointerException("Null uuid");
        }
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
        this.tx = tx;
        if (beaconType == null) {
            throw new NullPointerException("Null beaconType");
        }
        this.beaconType = beaconType;
        this.distance = distance;
        this.batteryLevel = batteryLevel;
    }

    @Override
    public int getBatteryLevel() {
        return batteryLevel;
    }

    @Override
    public String getBeaconType() {
        return beaconType;
    }

    @Override
    public double getDistance() {
        return distance;
    }

    @Override
    public int getMajor() {
        return major;
    }

    @Override
    public int getMinor() {
        return minor;
    }

    @Override
    public int getRssi() {
        return rssi;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getTx() {
        return tx;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String toString() {

        return "BeaconScan{" +
                "timestamp=" + timestamp +
                ", uuid=" + uuid +
                ", major=" + major +
                ", minor=" + minor +
                ", rssi=" + rssi +
                ", tx=" + tx +
                ", beaconType=" + beaconType +
                ", distance=" + distance +
                ", batteryLevel=" + batteryLevel +
                "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any BeaconScan, not only this class, and reads the other side through its
        // getters, so another implementation holding the same values compares equal.
        if (o instanceof BeaconScan) {
            BeaconScan that = (BeaconScan) o;
            // distance is compared by its bit pattern, so NaN equals NaN while 0.0 and -0.0
            // differ, which matches hashing those same bits in hashCode.
            return timestamp == that.getTimestamp()
                    && uuid.equals(that.getUuid())
                    && major == that.getMajor()
                    && minor == that.getMinor()
                    && rssi == that.getRssi()
                    && tx == that.getTx()
                    && beaconType.equals(that.getBeaconType())
                    && Double.doubleToLongBits(distance) == Double.doubleToLongBits(that.getDistance())
                    && batteryLevel == that.getBatteryLevel();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and then XORs in the next field; the long values
        // (timestamp and the bits of distance) are folded to 32 bits by XORing their high and low
        // halves.
        int h = 1;
        h *= 1000003;
        h ^= (int) ((timestamp >>> 32) ^ timestamp);
        h *= 1000003;
        h ^= uuid.hashCode();
        h *= 1000003;
        h ^= major;
        h *= 1000003;
        h ^= minor;
        h *= 1000003;
        h ^= rssi;
        h *= 1000003;
        h ^= tx;
        h *= 1000003;
        h ^= beaconType.hashCode();
        h *= 1000003;
        h ^= (int) ((Double.doubleToLongBits(distance) >>> 32) ^ Double.doubleToLongBits(distance));
        h *= 1000003;
        h ^= batteryLevel;
        return h;
    }
}

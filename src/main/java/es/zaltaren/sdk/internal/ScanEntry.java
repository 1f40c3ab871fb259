/*
 * Immutable record of one scan reading: timestamp and device, geographic and optional planar
 * position, building and floor, the uuid, major and minor it identifies, and a power value.
 * Equality and hashing look only at uuid, major, minor and timestamp, so readings that differ in
 * any other field count as the same entry.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

public final class ScanEntry {
    public final long timestamp;
    public final long deviceIdentifier;
    public final double latitude;
    public final double longitude;
    /**
     * Planar coordinates are boxed and may be null, while the strings below are checked non-null
     * in the constructor.
     */
    public final Double xCoordinate;
    public final Double yCoordinate;
    public final String buildingIdentifier;
    public final String floorIdentifier;
    public final String uuid;
    public final String major;
    public final String minor;
    public final int power;

    public ScanEntry(long timestamp, long deviceIdentifier, final double latitude,
            final double longitude, Double xCoordinate, Double yCoordinate,
            final String buildingIdentifier, final String floorIdentifier,
            final String uuid, final String major, final String minor,
            final int power) {
        // Intrinsics.checkNotNullParameter throws, naming the parameter, when any of these five
        // strings is null.
        Intrinsics.checkNotNullParameter(buildingIdentifier, "buildingIdentifier");
        Intrinsics.checkNotNullParameter(floorIdentifier, "floorIdentifier");
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(major, "major");
        Intrinsics.checkNotNullParameter(minor, "minor");
        this.timestamp = timestamp;
        this.deviceIdentifier = deviceIdentifier;
        this.latitude = latitude;
        this.longitude = longitude;
        this.xCoordinate = xCoordinate;
        this.yCoordinate = yCoordinate;
        this.buildingIdentifier = buildingIdentifier;
        this.floorIdentifier = floorIdentifier;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.power = power;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof ScanEntry)) return false;
        ScanEntry that = (ScanEntry) other;
        // deviceIdentifier, coordinates, building, floor and power are ignored, so the same
        // uuid/major/minor at the same timestamp from two devices compares equal.
        return Intrinsics.areEqual(uuid, that.uuid) &&
                Intrinsics.areEqual(major, that.major) &&
                Intrinsics.areEqual(minor, that.minor) &&
                timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        // Hashes a string joined from the same four fields equals uses, so equal entries get equal
        // hashes.
        return (timestamp + ":" + uuid + ":" + major + ":" + minor).hashCode();
    }

    @Override
    public String toString() {
        return "ScanEntry(timestamp=" + timestamp +
                ", deviceIdentifier=" + deviceIdentifier +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", x=" + xCoordinate +
                ", y=" + yCoordinate +
                ", buildingIdentifier=" + buildingIdentifier +
                ", floorIdentifier=" + floorIdentifier +
                ", uuid=" + uuid +
                ", major=" + major +
                ", minor=" + minor +
                ", power=" + power +
                ")";
    }
}

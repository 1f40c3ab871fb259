/*
 * Holds one position fix of the device: the point, its accuracy, the absolute and plan bearings,
 * pitch, roll, two qualities, a rotation matrix, a device id and custom fields. Values come in
 * through Builder, whose defaults fill anything not set, and the constructor copies the builder's
 * fields as they are. The fix leaves the process in two ways: toMap flattens part of it into plain
 * values for JSON, and writeToParcel with CREATOR carries every field through an Android Parcel,
 * which only works while both sides write and read in the same order. position must be non-null
 * for the delegating getters, toMap and writeToParcel.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Point;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A position of the device, with its accuracy, bearing and quality.
 */
public class Location implements Parcelable {

    /** How much a value can be trusted. */
    public enum Quality {
        HIGH, LOW
    }

    public final long time;
    public final String provider;
    public final Point position;
    public final float accuracy;
    public final Angle bearing;
    public final Angle cartesianBearing;
    public final Quality bearingQuality;
    /**
     * True only when the bearing was set through Builder.cartesianBearing; a fix built with
     * bearing alone keeps cartesianBearing at its zero default and this flag false.
     */
    public final boolean hasCartesianBearing;
    public final Angle pitch;
    public final Angle roll;
    public final Quality quality;
    /**
     * The constructor stores the builder's array itself, so the location and anyone else holding
     * that array see the same elements.
     */
    public final float[] rotationMatrix;
    public final String deviceId;
    public final Map<String, String> customFields;

    public Location(Builder builder) {
        this.time = builder.time;
        this.provider = builder.provider;
        this.position = builder.position;
        this.accuracy = builder.accuracy;
        this.bearing = builder.bearing;
        this.cartesianBearing = builder.cartesianBearing;
        this.bearingQuality = builder.bearingQuality;
        this.hasCartesianBearing = builder.hasCartesianBearing;
        this.pitch = builder.pitch;
        this.roll = builder.roll;
        this.quality = builder.quality;
        this.rotationMatrix = builder.rotationMatrix;
        this.deviceId = builder.deviceId;
        this.customFields = builder.customFields;
    }

    public long getTime() { return time; }
    public String getProvider() { return provider; }
    public Point getPosition() { return position; }
    public float getAccuracy() { return accuracy; }
    public Angle getBearing() { return bearing; }
    public Angle getCartesianBearing() { return cartesianBearing; }
    public Quality getBearingQuality() { return bearingQuality; }
    public boolean hasCartesianBearing() { return hasCartesianBearing; }
    public Angle getPitch() { return pitch; }
    public Angle getRoll() { return roll; }
    public Quality getQuality() { return quality; }
    public float[] getRotationMatrix() { return rotationMatrix; }
    public String getDeviceId() { return deviceId; }
    public Map<String, String> getCustomFields() { return customFields; }
    /**
     * These getters delegate to position and throw NullPointerException when it is null.
     */
    public String getBuildingIdentifier() { return position.getBuildingIdentifier(); }
    public String getFloorIdentifier() { return position.getFloorIdentifier(); }
    public Coordinate getCoordinate() { return position.getCoordinate(); }
    public CartesianCoordinate getCartesianCoordinate() { return position.getCartesianCoordinate(); }
    public boolean isIndoor() { return position.isIndoor(); }
    public boolean isOutdoor() { return position.isOutdoor(); }

    /** @return the location as plain values, for JSON. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", time);
        map.put("provider", provider);
        map.put("accuracy", accuracy);
        map.put("buildingIdentifier", position.getBuildingIdentifier());
        map.put("floorIdentifier", position.getFloorIdentifier());
        // Each coordinate form is added as a nested map only when the point has it, so a position
        // known only on the plan has no "coordinate" key.
        if (position.getCoordinate() != null) {
            Map<String, Object> c = new HashMap<>();
            c.put("latitude", position.getCoordinate().getLatitude());
            c.put("longitude", position.getCoordinate().getLongitude());
            map.put("coordinate", c);
        }
        if (position.getCartesianCoordinate() != null) {
            Map<String, Object> c = new HashMap<>();
            c.put("x", position.getCartesianCoordinate().getX());
            c.put("y", position.getCartesianCoordinate().getY());
            map.put("cartesianCoordinate", c);
        }
        // Bearings go out in degrees while the parcel keeps radians, so an angle of Math.PI
        // becomes 180.0. Pitch, roll, bearing quality, rotation matrix and custom fields are left
        // out of the map.
        map.put("bearing", bearing.degrees());
        map.put("cartesianBearing", cartesianBearing.degrees());
        map.put("quality", quality.name());
        map.put("isIndoor", isIndoor());
        map.put("deviceId", deviceId);
        return map;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeString(provider);
        dest.writeString(position.getBuildingIdentifier());
        dest.writeString(position.getFloorIdentifier());
        Coordinate c = position.getCoordinate();
        // A missing coordinate is written as a null array, which createDoubleArray reads back as
        // null, so the rebuilt point keeps null there too.
        dest.writeDoubleArray(c == null ? null : new double[]{c.getLatitude(), c.getLongitude()});
        CartesianCoordinate xy = position.getCartesianCoordinate();
        dest.writeDoubleArray(xy == null ? null : new double[]{xy.getX(), xy.getY()});
        dest.writeFloat(accuracy);
        // The four angles travel in one array, in radians, in the order bearing, cartesian
        // bearing, pitch, roll; the reader takes them back by index in that same order.
        dest.writeDoubleArray(new double[]{bearing.radians(), cartesianBearing.radians(), pitch.radians(), roll.radians()});
        // Enums travel as their names and are read back with valueOf, so writer and reader must
        // share the same constant names, and an unknown name makes valueOf throw.
        dest.writeString(bearingQuality.name());
        dest.writeInt(hasCartesianBearing ? 1 : 0);
        dest.writeString(quality.name());
        dest.writeFloatArray(rotationMatrix);
        dest.writeString(deviceId);
        dest.writeMap(customFields);
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            long time = in.readLong();
            String provider = in.readString();
            String building = in.readString();
            String floor = in.readString();
            double[] c = in.createDoubleArray();
            double[] xy = in.createDoubleArray();
            Point point = new Point(building, floor, c == null ? null : new Coordinate(c[0], c[1]),
                    xy == null ? null : new CartesianCoordinate(xy[0], xy[1]));
            // accuracy is read here, as a constructor argument, right after the two coordinate
            // arrays, which matches where writeToParcel writes it.
            Builder b = new Builder(time, provider, point, in.readFloat());
            double[] angles = in.createDoubleArray();
            b.bearing = Angle.fromRadians(angles[0]);
            b.cartesianBearing = Angle.fromRadians(angles[1]);
            b.pitch = Angle.fromRadians(angles[2]);
            b.roll = Angle.fromRadians(angles[3]);
            b.bearingQuality = Quality.valueOf(in.readString());
            b.hasCartesianBearing = in.readInt() == 1;
            b.quality = Quality.valueOf(in.readString());
            b.rotationMatrix = in.createFloatArray();
            b.deviceId = in.readString();
            // Custom fields are read into a new mutable HashMap, so a location read from a parcel
            // never shares its map with the one that was written.
            Map<String, String> fields = new HashMap<>();
            in.readMap(fields, Location.class.getClassLoader());
            b.customFields = fields;
            return new Location(b);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public String toString() {
        return "Location{time=" + time + ", provider=" + provider + ", " + position + ", accuracy=" + accuracy + "}";
    }

    public static class Builder {
        public long time;
        public String provider;
        public Point position;
        public float accuracy;
        /**
         * Defaults: zero angles, LOW bearing quality, HIGH overall quality, an empty rotation
         * matrix, an empty device id and an immutable empty map of custom fields.
         */
        public Angle bearing = Angle.fromRadians(0);
        public Angle cartesianBearing = Angle.fromRadians(0);
        public Quality bearingQuality = Quality.LOW;
        public boolean hasCartesianBearing;
        public Angle pitch = Angle.fromRadians(0);
        public Angle roll = Angle.fromRadians(0);
        public Quality quality = Quality.HIGH;
        public float[] rotationMatrix = new float[0];
        public String deviceId = "";
        /**
         * Collections.emptyMap rejects puts, so a caller who wants to add fields must pass in a
         * map of its own.
         */
        public Map<String, String> customFields = Collections.emptyMap();

        public Builder(long time, String provider, Point position, float accuracy) {
            this.time = time;
            this.provider = provider;
            this.position = position;
            this.accuracy = accuracy;
        }

        /** Copies every field of a location. */
        public Builder(Location l) {
            // Arrays and maps are taken over by reference, so the new builder shares the rotation
            // matrix and custom fields of the source location.
            this(l.time, l.provider, l.position, l.accuracy);
            bearing = l.bearing;
            cartesianBearing = l.cartesianBearing;
            bearingQuality = l.bearingQuality;
            hasCartesianBearing = l.hasCartesianBearing;
            pitch = l.pitch;
            roll = l.roll;
            quality = l.quality;
            rotationMatrix = l.rotationMatrix;
            deviceId = l.deviceId;
            customFields = l.customFields;
        }

        public Builder timestamp(long v) { time = v; return this; }
        public Builder provider(String v) { provider = v; return this; }
        public Builder position(Point v) { position = v; return this; }
        public Builder accuracy(float v) { accuracy = v; return this; }
        public Builder bearing(Angle v) { bearing = v; return this; }

        /** Sets the bearing on the plan and on the earth, with its quality. */
        public Builder cartesianBearing(Angle cartesian, Angle absolute, Quality quality) {
            cartesianBearing = cartesian;
            bearing = absolute;
            bearingQuality = quality;
            hasCartesianBearing = true;
            return this;
        }

        /**
         * Same as the three-argument form, with HIGH bearing quality.
         */
        public Builder cartesianBearing(Angle cartesian, Angle absolute) {
            return cartesianBearing(cartesian, absolute, Quality.HIGH);
        }

        public Builder pitch(Angle v) { pitch = v; return this; }
        public Builder roll(Angle v) { roll = v; return this; }
        public Builder quality(Quality v) { quality = v; return this; }
        public Builder rotationMatrix(float[] v) { rotationMatrix = v; return this; }
        public Builder deviceId(String v) { deviceId = v; return this; }
        public Builder customFields(Map<String, String> v) { customFields = v; return this; }

        public Location build() {
            return new Location(this);
        }
    }
}

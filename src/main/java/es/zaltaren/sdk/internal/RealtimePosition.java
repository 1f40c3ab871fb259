/*
 * Value record of one position reported for realtime tracking: user, session, device, time,
 * provider, rounded coordinates, accuracy, bearings, quality labels and optional indoor and
 * outdoor parts. The factory's create builds one from a Location, deriving the id and the rounded
 * values, and refuses to build when both indoor and outdoor are null. The constructor itself
 * accepts both as null. equals, hashCode and toString cover every field, so two positions are
 * equal only when all fields match.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;

import kotlin.jvm.internal.Intrinsics;

public final class RealtimePosition {

    /**
     * Device id followed directly by the location time, as built in create; e.g. device "abc" at
     * time 1700 gives "abc1700".
     */
    public final String positionId;

    public final String userEmail;

    public final long sessionId;

    public final long timestamp;

    public final String provider;

    public final String deviceId;

    public final double latitude;

    public final double longitude;

    public final double accuracy;

    /**
     * Not final, like bearingRadians, quality and bearingQuality, so these four can change after
     * construction, and equals and hashCode change with them.
     */
    public double bearingDegrees;

    public double bearingRadians;

    /**
     * Text form of the location's quality value, taken from its toString in create.
     */
    public String quality;

    public String bearingQuality;

    /**
     * May be null here; only create enforces that indoor and outdoor are not both null.
     */
    public final RealtimePositionIndoor indoor;

    public final RealtimePositionOutdoor outdoor;

    public RealtimePosition(String id,
                     String userEmail,
                     long sessionId,
                     long timestamp,
                     String provider,
                     String deviceId,
                     double latitude,
                     double longitude,
                     double accuracy,
                     double bearingDegrees,
                     double bearingRadians,
                     String quality,
                     String bearingQuality,
                     RealtimePositionIndoor indoor,
                     RealtimePositionOutdoor outdoor) {
        // The id parameter is stored as positionId; indoor and outdoor are the only reference
        // arguments allowed to be null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(userEmail, "userEmail");
        Intrinsics.checkNotNullParameter(provider, "provider");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(quality, "quality");
        Intrinsics.checkNotNullParameter(bearingQuality, "bearingQuality");
        this.positionId = id;
        this.userEmail = userEmail;
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.provider = provider;
        this.deviceId = deviceId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.bearingDegrees = bearingDegrees;
        this.bearingRadians = bearingRadians;
        this.quality = quality;
        this.bearingQuality = bearingQuality;
        this.indoor = indoor;
        this.outdoor = outdoor;
    }

    /**
     * Shared factory instance, passed as the first argument of the static create.
     */
    public static final RealtimePositionFactory FACTORY = new RealtimePositionFactory();

    public static final class RealtimePositionFactory {

        // Bits 8 and 0x10 of defaultsMask mark an omitted indoor or outdoor argument, which then becomes null.
        public static RealtimePosition create(RealtimePositionFactory factory,
                                String userEmail,
                                long sessionId,
                                Location location,
                                RealtimePositionIndoor indoor,
                                RealtimePositionOutdoor outdoor,
                                int defaultsMask) {
            // Example: a mask of 0x18 drops both parts, so create throws even when both were
            // passed; a mask of 8 with a non-null outdoor keeps outdoor and sets indoor to null.
            if ((defaultsMask & 8) != 0) {
                indoor = null;
            }
            if ((defaultsMask & 0x10) != 0) {
                outdoor = null;
            }
            if (indoor == null && outdoor == null) {
                throw new IllegalStateException("Both indoor and outdoor can't be null");
            }
            // Latitude and longitude are rounded to 7 decimals, and accuracy and both bearings to
            // 2, by SdkUtils.roundToDecimals. The %s%d format puts no separator between device id
            // and time. Degrees come from getBearing and radians from getCartesianBearing.
            return new RealtimePosition(
                    String.format("%s%d",
                         location.getDeviceId(), location.getTime()),
                    userEmail,
                    sessionId,
                    location.getTime(),
                    location.getProvider(),
                    location.getDeviceId(),
                    SdkUtils.roundToDecimals(7, location.getCoordinate().getLatitude()),
                    SdkUtils.roundToDecimals(7, location.getCoordinate().getLongitude()),
                    SdkUtils.roundToDecimals(2, location.getAccuracy()),
                    SdkUtils.roundToDecimals(2, location.getBearing().degrees()),
                    SdkUtils.roundToDecimals(2, location.getCartesianBearing().radians()),
                    location.getQuality().toString(),
                    location.getBearingQuality().toString(),
                    indoor, outdoor
            );
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class is final and checked with instanceof, so only another RealtimePosition can be
        // equal.
        if (!(o instanceof RealtimePosition)) return false;
        RealtimePosition that = (RealtimePosition) o;
        if (!Intrinsics.areEqual(this.positionId, that.positionId)) return false;
        if (!Intrinsics.areEqual(this.userEmail, that.userEmail)) return false;
        if (this.sessionId != that.sessionId) return false;
        if (this.timestamp != that.timestamp) return false;
        if (!Intrinsics.areEqual(this.provider, that.provider)) return false;
        if (!Intrinsics.areEqual(this.deviceId, that.deviceId)) return false;
        // Double.equals makes NaN equal to NaN and 0.0 differ from -0.0, unlike comparing with ==.
        if (!Double.valueOf(this.latitude).equals(that.latitude)) return false;
        if (!Double.valueOf(this.longitude).equals(that.longitude)) return false;
        if (!Double.valueOf(this.accuracy).equals(that.accuracy)) return false;
        if (!Double.valueOf(this.bearingDegrees).equals(that.bearingDegrees)) return false;
        if (!Double.valueOf(this.bearingRadians).equals(that.bearingRadians)) return false;
        if (!Intrinsics.areEqual(this.quality, that.quality)) return false;
        if (!Intrinsics.areEqual(this.bearingQuality, that.bearingQuality)) return false;
        if (!Intrinsics.areEqual(this.indoor, that.indoor)) return false;
        if (!Intrinsics.areEqual(this.outdoor, that.outdoor)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 0 and multiplies by 31 before adding each field, in the same order as equals;
        // indoor and outdoor add 0 when null.
        int hashCode = 0;
        hashCode *= 31;
        hashCode = hashCode + positionId.hashCode();
        hashCode *= 31;
        hashCode = hashCode + userEmail.hashCode();
        hashCode *= 31;
        // Boxing to Long and Double gives each field the wrapper's hash, which agrees with the
        // Double.equals comparison used in equals.
        hashCode = hashCode + ((Long) this.sessionId).hashCode();
        hashCode *= 31;
        hashCode = hashCode + ((Long) this.timestamp).hashCode();
        hashCode *= 31;
        hashCode = hashCode + provider.hashCode();
        hashCode *= 31;
        hashCode = hashCode + deviceId.hashCode();
        hashCode *= 31;
        hashCode = hashCode + ((Double) this.latitude).hashCode();
        hashCode *= 31;
        hashCode = hashCode + ((Double) this.longitude).hashCode();
        hashCode *= 31;
        hashCode = hashCode + ((Double) this.accuracy).hashCode();
        hashCode *= 31;
        hashCode = hashCode + ((Double) this.bearingDegrees).hashCode();
        hashCode *= 31;
        hashCode = hashCode + ((Double) this.bearingRadians).hashCode();
        hashCode *= 31;
        hashCode = hashCode + quality.hashCode();
        hashCode *= 31;
        hashCode = hashCode + bearingQuality.hashCode();
        hashCode *= 31;
        hashCode = hashCode + (indoor == null ? 0 : indoor.hashCode());
        hashCode *= 31;
        hashCode = hashCode + (outdoor == null ? 0 : outdoor.hashCode());
        return hashCode;
    }

    @Override
    public String toString() {
        // positionId is printed under the label id, matching the constructor parameter name.
        return "RealtimePosition(" +
                "id=" + positionId +
                ", userEmail=" + userEmail +
                ", sessionId=" + sessionId +
                ", timestamp=" + timestamp +
                ", provider=" + provider +
                ", deviceId=" + deviceId +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", accuracy=" + accuracy +
                ", bearingDegrees=" + bearingDegrees +
                ", bearingRadians=" + bearingRadians +
                ", quality=" + quality +
                ", bearingQuality=" + bearingQuality +
                ", indoor=" + indoor +
                ", outdoor=" + outdoor +
                ')';
    }
}

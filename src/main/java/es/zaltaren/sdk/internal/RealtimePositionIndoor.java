/*
 * Mutable holder for an indoor position: bearing, x and y, plus building and floor ids, with
 * value-based equality and hashing over all five fields.
 */
package es.zaltaren.sdk.internal;

import java.util.Objects;

public final class RealtimePositionIndoor {

    /**
     * The fields are public and mutable, so changing one after the object is placed in a hash set
     * or map changes its hash.
     */
    public double cartesianBearingDegrees;
    public double x;
    public double y;
    public String buildingId;
    public String floorId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RealtimePositionIndoor)) return false;

        RealtimePositionIndoor that = (RealtimePositionIndoor) o;

        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ, unlike
        // ==; this keeps equals consistent with Double.hashCode.
        if (!Double.valueOf(cartesianBearingDegrees).equals(that.cartesianBearingDegrees)) return false;
        if (!Double.valueOf(x).equals(that.x)) return false;
        if (!Double.valueOf(y).equals(that.y)) return false;
        if (!Objects.equals(buildingId, that.buildingId)) return false;
        if (!Objects.equals(floorId, that.floorId)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(cartesianBearingDegrees);
        result = 31 * result + Double.hashCode(x);
        result = 31 * result + Double.hashCode(y);
        // hashCode needs non-null buildingId and floorId, while equals compares them with
        // Objects.equals and accepts nulls.
        result = 31 * result + buildingId.hashCode();
        result = 31 * result + floorId.hashCode();
        return result;
    }

    public RealtimePositionIndoor(double cartesianBearingDegrees, double x, double y, String buildingId, String floorId) {
        this.cartesianBearingDegrees = cartesianBearingDegrees;
        this.x = x;
        this.y = y;
        this.buildingId = buildingId;
        this.floorId = floorId;
    }

    @Override
    public String toString() {
        return "RealtimePositionIndoor(cartesianBearingDegrees=" + cartesianBearingDegrees + ", x=" + x + ", y=" + y + ", buildingId=" + buildingId + ", floorId=" + floorId + ")";
    }
}

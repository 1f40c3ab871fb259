package es.zaltaren.sdk.internal;

/**
 * The building closest to a realtime point and the signal-to-noise ratio it was detected with.
 */
public final class RealtimeClosestBuilding {
    public final String closestBuildingId;
    public final float snr;

    public RealtimeClosestBuilding(String closestBuildingId, float snr) {
        this.closestBuildingId = closestBuildingId;
        this.snr = snr;
    }
}

package es.zaltaren.sdk.internal;

/**
 * One row of the realtime table: a user's position at a time within a session, with its indoor
 * position and closest building when known.
 */
public final class RealtimeScanEntry {
    public final String id;
    public final String userEmail;
    public final long sessionId;
    public final long timestamp;
    public final String provider;
    public final String deviceId;
    public final double latitude;
    public final double longitude;
    public final double accuracy;
    public final double bearingDegrees;
    public final double bearingRadians;
    public final String quality;
    public final String bearingQuality;
    public final RealtimePositionIndoor position;
    public final RealtimeClosestBuilding closestBuilding;

    public RealtimeScanEntry(String id, String userEmail, long sessionId, long timestamp, String provider,
            String deviceId, double latitude, double longitude, double accuracy, double bearingDegrees,
            double bearingRadians, String quality, String bearingQuality, RealtimePositionIndoor position,
            RealtimeClosestBuilding closestBuilding) {
        this.id = id;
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
        this.position = position;
        this.closestBuilding = closestBuilding;
    }
}

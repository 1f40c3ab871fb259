/*
 * Holds a latitude and longitude pair; both fields are set once in the constructor and never
 * change.
 */
package es.zaltaren.sdk.internal;

/**
 * Latitude and longitude of a stored POI position.
 */
public final class RoomCoordinate {

    public final double latitude;
    public final double longitude;

    public RoomCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

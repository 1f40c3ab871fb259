/*
 * Stores a last known position. Latitude and longitude are set together, while floor and time are
 * set separately. All are read back as boxed types, which lets an implementation return null.
 * isCloseTo compares a point against the stored one using a distance in meters.
 */
package io.calvaza.app.mvp.repository.map;

public interface LastKnownLocationRepository {

    Long getLastKnownLocationTime();

    void setLastKnownLocationTime(long time);

    Double getLastKnownLatitude();

    Double getLastKnownLongitude();

    Integer getLastKnownFloor();

    void setLastKnownLocation(double latitude, double longitude);

    void setLastKnownFloor(int floor);

    boolean isCloseTo(double latitude, double longitude, double distanceMeters);

    void clear();
}

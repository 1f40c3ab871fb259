/*
 * Persists the last known position in Preferences under four keys: latitude and longitude as
 * strings, floor as an int and time as a long. The coordinate and floor getters return null when a
 * value is absent or unreadable, while the time getter falls back to 0. isCloseTo compares the
 * stored coordinates to a target with Android's Location.distanceTo. Coordinates, floor and time
 * are each written by separate setters, and clear removes all four keys.
 */
package io.calvaza.app.repository.map;

import android.location.Location;

import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.mvp.repository.map.LastKnownLocationRepository;

public class PreferencesLastKnownLocationRepository implements LastKnownLocationRepository {

    private static final String LatitudeKey = "lastLocation-latitude";
    private static final String LongitudeKey = "lastLocation-longitude";
    private static final String FloorKey = "lastLocation-floor";
    private static final String LocationTimeKey = "lastLocation-timestamp";

    private final Preferences preferences;

    public PreferencesLastKnownLocationRepository(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void clear() {
        preferences.delete(LatitudeKey);
        preferences.delete(LongitudeKey);
        preferences.delete(FloorKey);
        preferences.delete(LocationTimeKey);
    }

    /**
     * Checks contains first so a missing floor yields null rather than the default 0, letting
     * callers tell floor 0 from no floor.
     */
    @Override
    public Integer getLastKnownFloor() {
        if (preferences.contains(FloorKey)) {
            return preferences.getInt(FloorKey, 0);
        }
        return null;
    }

    /**
     * A missing key gives a null string, which Double.parseDouble rejects with
     * NullPointerException, so both absent and malformed values return null.
     */
    @Override
    public Double getLastKnownLatitude() {
        String latitude = preferences.getString(LatitudeKey);
        try {
            return Double.parseDouble(latitude);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Passes 0 as the default, so this returns 0 rather than null when no time was saved.
     */
    @Override
    public Long getLastKnownLocationTime() {
        return preferences.getLong(LocationTimeKey, 0L);
    }

    @Override
    public Double getLastKnownLongitude() {
        String longitude = preferences.getString(LongitudeKey);
        try {
            return Double.parseDouble(longitude);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /**
     * distanceTo measures in meters, so a sensitivity of 50 means the stored point must lie within
     * 50 m of the target. If either stored coordinate is missing the result is false.
     */
    @Override
    public boolean isCloseTo(double latitude, double longitude, double requiredSensitivityInMeters) {
        Location targetLocation = new Location("");
        Location savedLocation = new Location("");

        targetLocation.setLatitude(latitude);
        targetLocation.setLongitude(longitude);

        if (getLastKnownLatitude() != null && getLastKnownLongitude() != null) {
            savedLocation.setLatitude(getLastKnownLatitude());
            savedLocation.setLongitude(getLastKnownLongitude());
            return savedLocation.distanceTo(targetLocation) <= requiredSensitivityInMeters;
        }

        return false;
    }

    @Override
    public void setLastKnownFloor(int floor) {
        preferences.setInt(FloorKey, floor);
    }

    @Override
    public void setLastKnownLocation(double latitude, double longitude) {
        preferences.setString(LatitudeKey, String.valueOf(latitude));
        preferences.setString(LongitudeKey, String.valueOf(longitude));
    }

    @Override
    public void setLastKnownLocationTime(long timestampMillis) {
        preferences.setLong(LocationTimeKey, timestampMillis);
    }
}

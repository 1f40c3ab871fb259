/*
 * Decides whether a position lies inside an Area and whether a new fix should replace the last
 * accepted one. It keeps the time of the most recent GPS fix it has seen, so a network fix cannot
 * displace a GPS fix until gpsValidityDuration has passed since that time. Because of this shared
 * state, one instance should serve only one stream of fixes.
 */
package io.calvaza.android.geolocation.gps.location;

import android.location.Location;
import android.location.LocationManager;

public class DefaultLocationComparator implements LocationComparator {

    private final long gpsValidityDuration;
    /**
     * Time of the last GPS fix passed to isMoreAccurate, in the units of Location.getTime
     * (milliseconds). It starts at 0.
     */
    private long lastGpsTime;

    public DefaultLocationComparator(long gpsValidityDuration) {
        this.gpsValidityDuration = gpsValidityDuration;
    }

    @Override
    public boolean isIn(double latitude, double longitude, Area area) {
        Location location = new Location("programmatic");
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        Location areaLocation = new Location("programmatic");
        areaLocation.setLatitude(area.getLatitude());
        areaLocation.setLongitude(area.getLongitude());

        float distance = location.distanceTo(areaLocation);
        // The comparison is strict, so a point exactly on the boundary counts as outside.
        return distance < area.getRadius();
    }

    @Override
    public boolean isMoreAccurate(Location newLocation, Location oldLocation) {
        // Computed before lastGpsTime is updated, so for a GPS fix this is the gap since the
        // previous GPS fix.
        long timeSinceLastGps = newLocation.getTime() - lastGpsTime;

        if (LocationManager.GPS_PROVIDER.equals(newLocation.getProvider())) {
            // Recorded for every GPS fix, including fixes that are rejected below.
            lastGpsTime = newLocation.getTime();
        }

        if (oldLocation == null) {
            return true;
        }

        float distanceInMeters = newLocation.distanceTo(oldLocation);
        float newAccuracy = newLocation.getAccuracy();
        float oldAccuracy = oldLocation.getAccuracy();

        // Inside the old location's accuracy circle: only a tighter accuracy wins
        if (distanceInMeters < oldAccuracy) {
            // If the new fix lies inside the old fix's accuracy circle, it is accepted only when
            // it is more precise.
            return newAccuracy < oldAccuracy;
        }
        // A network fix only replaces a GPS fix once the GPS fix has expired
        if (LocationManager.GPS_PROVIDER.equals(oldLocation.getProvider()) &&
                LocationManager.NETWORK_PROVIDER.equals(newLocation.getProvider())) {
            // gpsValidityDuration must be in milliseconds. For example, with 60000, a network fix
            // arriving 45 s after the last GPS fix is rejected.
            return timeSinceLastGps > gpsValidityDuration;
        }
        // Outside the old circle, the two fixes must be further apart than their accuracies
        // combined. For example, with old accuracy 20 m and new accuracy 10 m, a fix 25 m away
        // passes the first test but fails because 25 is not greater than 30.
        return distanceInMeters > newAccuracy + oldAccuracy;
    }
}

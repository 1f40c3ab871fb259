/*
 * Strategy for testing whether a position lies inside an area and for choosing whether a new
 * location fix replaces the previous one.
 */
package io.calvaza.android.geolocation.gps.location;

import android.location.Location;

public interface LocationComparator {

    boolean isIn(double latitude, double longitude, Area area);

    boolean isMoreAccurate(Location newLocation, Location oldLocation);
}

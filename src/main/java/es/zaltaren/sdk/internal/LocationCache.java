/*
 * The cache lives in static fields, so every instance shares one entry. put writes all three
 * fields under the class lock, so a reader holding that lock sees a matching set.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;

/**
 * The last location sent, with its nearest building and the average signal when it was taken;
 * a later session may start from it.
 */
public final class LocationCache {
    public static Location location;
    public static String buildingIdentifier;
    public static float averageSignal;

    public void put(Location location, String buildingIdentifier, float averageSignal) {
        synchronized (LocationCache.class) {
            LocationCache.location = location;
            LocationCache.buildingIdentifier = buildingIdentifier;
            LocationCache.averageSignal = averageSignal;
        }
    }
}

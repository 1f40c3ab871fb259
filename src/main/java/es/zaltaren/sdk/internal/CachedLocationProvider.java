/*
 * Returns the shared cached location only when cacheOptions enables it and the location's time is
 * at most 30 seconds before now; otherwise it returns null.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;

import kotlin.jvm.internal.Intrinsics;

public final class CachedLocationProvider {
    public ConfigFlags cacheOptions = new ConfigFlags();

    public final Location getCachedLocation() {
        // With the flag off, the cache is not read at all.
        if (!this.cacheOptions.enabled) {
            return null;
        }
        Location cachedLocation = LocationCache.location;
        if (cachedLocation != null) {
            // cached locations older than 30 seconds are ignored
            if (System.currentTimeMillis() - cachedLocation.getTime() <= 30000) {
                Intrinsics.stringPlus("cachedLocation: ", cachedLocation);
                return cachedLocation;
            }
        }
        return null;
    }
}

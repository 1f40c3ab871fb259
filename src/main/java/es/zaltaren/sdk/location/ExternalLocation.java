/*
 * Holds a single Location, fixed at construction and returned unchanged by getLocation, so an
 * outside position can be passed into the SDK.
 */
package es.zaltaren.sdk.location;

import es.zaltaren.sdk.model.location.Location;

/**
 * A location computed outside the SDK and handed to it with
 * {@link LocationManager#addExternalLocation}.
 */
public class ExternalLocation {
    public final Location location;

    public ExternalLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}

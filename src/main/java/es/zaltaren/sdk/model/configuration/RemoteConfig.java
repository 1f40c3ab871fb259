/*
 * Wraps one LocationRequest, set once at construction and read back through its getter.
 */
package es.zaltaren.sdk.model.configuration;

import es.zaltaren.sdk.location.LocationRequest;

/**
 * The positioning settings that the dashboard gives this account.
 */
public class RemoteConfig {
    public final LocationRequest locationRequest;

    public RemoteConfig(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
    }

    public LocationRequest getLocationRequest() {
        return locationRequest;
    }
}

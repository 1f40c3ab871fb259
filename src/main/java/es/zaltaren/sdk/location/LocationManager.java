/*
 * Declares the positioning controls: start it with a LocationRequest, optionally with a listener,
 * and stop it. It also manages location and geofence listeners, feeds in outside locations and AR
 * data, and adjusts a running session's parameters.
 */
package es.zaltaren.sdk.location;

/**
 * The SDK's positioning: start and stop it, and listen to its locations and geofences.
 */
public interface LocationManager {
    boolean sendGroundTruth(float eastingPosition, float northingPosition, int floorId);

    void addExternalLocation(ExternalLocation location);

    void addExternalArData(ExternalArData data);

    LocationRequest getLocationRequest();

    /**
     * The one-argument form starts positioning without registering a listener; listeners can be
     * added separately with addLocationListener.
     */
    void requestLocationUpdates(LocationRequest request);

    void requestLocationUpdates(LocationRequest request, LocationListener locationListener);

    boolean isRunning();

    void removeUpdates();

    void removeUpdates(LocationListener locationListener);

    void addLocationListener(LocationListener locationListener);

    void removeLocationListener(LocationListener locationListener);

    void removeAllLocationListeners();

    void addGeofenceListener(GeofenceListener geofenceListener);

    void setGeofenceListener(GeofenceListener geofenceListener);

    void removeGeofenceListener(GeofenceListener geofenceListener);

    void removeAllGeofenceListeners();

    /**
     * The result arrives asynchronously through updateListener, with onApplied on success and
     * onError on failure, rather than as a return value.
     */
    void updateLocationParameters(LocationParametersUpdate parametersUpdate, LocationParametersUpdateListener updateListener);
}

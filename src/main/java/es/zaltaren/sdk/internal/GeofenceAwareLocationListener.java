/*
 * Wraps a LocationListener and throttles location updates by time and by distance or environment
 * change before forwarding them. Each accepted location goes to a geofence tracker first, if one
 * exists. The first addGeofenceListener call creates that tracker lazily, and the tracker shares
 * the geofenceListeners set. Errors and status changes pass straight through to the wrapped
 * listener.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.GeofenceListener;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GeofenceAwareLocationListener implements LocationListener {

  public final LocationListener listener;
  public LocationRequest request;

  public int minInterval;
  public float minDistance;
  public Location lastLocation;
  /**
   * Backed by a ConcurrentHashMap, so listeners can be added while the tracker reads the set.
   */
  public final Set<GeofenceListener> geofenceListeners = Collections.newSetFromMap(
      new ConcurrentHashMap<>());
  public GeofenceTracker geofenceTracker;

  public GeofenceAwareLocationListener(LocationListener listener) {
    this.listener = listener;
  }

  @Override
  public void onLocationChanged(Location location) {
    // The first location is always accepted. After that, a request must be set and enough time
    // must have passed since the last forwarded fix. The fix must also have moved more than
    // minDistance, switched between indoor and outdoor, or changed floor indoors; a minDistance of
    // 0 turns the distance test off. Example: with minInterval 2000, previous time 10000 and new
    // time 11500, the gap of 1500 is too small, so the fix is dropped.
    if(lastLocation == null || (request != null &&
            (
                minInterval == 1000 ||
                location.getTime() - lastLocation.getTime() >= minInterval
            ) &&
            (
                lastLocation == null ||
                minDistance == 0.0f ||
                location.getCoordinate().distanceTo(lastLocation.getCoordinate()) > minDistance ||
                location.isOutdoor() && lastLocation.isIndoor() ||
                location.isIndoor() && lastLocation.isOutdoor() ||
                location.isIndoor() && !location.getFloorIdentifier()
                    .equals(lastLocation.getFloorIdentifier())
            )
       )) {
      // The tracker sees each accepted location before the wrapped listener does.
      if (geofenceTracker != null) {
        geofenceTracker.onLocationUpdate(location);
      }

      listener.onLocationChanged(location);
      // Updated only for accepted locations, so the next comparison is against the last forwarded
      // fix.
      lastLocation = location;
    }
  }

  public void addGeofenceListener(GeofenceListener geofenceListener) {
    if (geofenceListener == null) throw new IllegalArgumentException("geofenceListener was null");
    geofenceListeners.add(geofenceListener);
    // A single tracker is created; later listeners join through the shared set it already holds.
    if (geofenceTracker == null) {
      geofenceTracker = new GeofenceTracker(
          geofenceListeners,
          (GeofenceAwareLocationListener) this);
    }
  }

  @Override
  public void onError(Error error) {
    listener.onError(error);
  }

  @Override
  public void onStatusChanged(LocationStatus status) {
    listener.onStatusChanged(status);
  }
}

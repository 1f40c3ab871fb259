/*
 * Decides whether a map POI lies within a fixed radius of the last known device position. The
 * repository is queried on each call, so the result follows location updates. A missing latitude
 * or longitude, or a null item, always gives false.
 */
package io.calvaza.app.predicates;

import android.location.Location;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.repository.map.LastKnownLocationRepository;

public class IsNearbyPredicate implements Predicate<PoiMapItem> {

  private final LastKnownLocationRepository lastKnownLocationRepository;
  /**
   * Compared against Location.distanceTo, which measures in meters.
   */
  private final double radiusInMeters;

  public IsNearbyPredicate(final LastKnownLocationRepository lastKnownLocationRepository, final double radiusInMeters) {
    this.lastKnownLocationRepository = lastKnownLocationRepository;
    this.radiusInMeters = radiusInMeters;
  }

  @Override
  public boolean apply(final PoiMapItem item) {
    final Double currentLatitude = lastKnownLocationRepository.getLastKnownLatitude();
    final Double currentLongitude = lastKnownLocationRepository.getLastKnownLongitude();

    if (currentLatitude == null || currentLongitude == null || item == null) {
      //Cannot create a location or... cannot be nearby
      return false;
    }

    // The provider string only labels the Location object; it does not affect the distance math.
    final Location locationPoi = new Location("programmatic");
    locationPoi.setLatitude(currentLatitude);
    locationPoi.setLongitude(currentLongitude);

    final Location locationItem = new Location("programmatic");
    locationItem.setLatitude(item.getLatitude());
    locationItem.setLongitude(item.getLongitude());

    // Great-circle distance in meters between the device position and the item's coordinates.
    final double currentDistance = locationPoi.distanceTo(locationItem);
    // The comparison is strict. With a radius of 100, a POI at 99.5 m is nearby, but one at
    // exactly 100 m is not.
    if (currentDistance < radiusInMeters) {
      return true;
    }

    return false;
  }
}

/*
 * On each accepted fix, tests the position against every targeted area and marks each area's
 * marker as nearby or undetected in the MarkerRepository. Provider-disabled events fall through to
 * the no-op base class.
 */
package io.calvaza.android.geolocation.gps.listener;

import io.calvaza.android.geolocation.gps.location.Area;
import io.calvaza.android.geolocation.gps.location.LocationComparator;
import io.calvaza.android.geolocation.gps.repository.AreaRepository;
import io.calvaza.android.geolocation.marker.repository.MarkerRepository;

import java.util.ArrayList;
import java.util.Collection;

public class AreaManagingGpsServiceListener extends NoOpGpsServiceListener {

    private final AreaRepository areaRepository;
    private final LocationComparator locationComparator;
    private final MarkerRepository markerRepository;

    public AreaManagingGpsServiceListener(AreaRepository areaRepository, LocationComparator locationComparator, MarkerRepository markerRepository) {
        this.areaRepository = areaRepository;
        this.locationComparator = locationComparator;
        this.markerRepository = markerRepository;
    }

    @Override
    public void onLocationChanged(double latitude, double longitude) {
        // Holds markers found nearby during this pass, so that a marker with several areas is not
        // marked undetected by a later area it lies outside. The result depends on order. If
        // marker m has area A, which the position is outside, followed by area B, which it is
        // inside, m is marked undetected and then nearby. If B comes first, m is only marked
        // nearby.
        Collection<String> markersInNearbyArea = new ArrayList<>();
        for (Area area : areaRepository.getTargetedAreas()) {
            String markerId = area.getMarkerId();
            if (locationComparator.isIn(latitude, longitude, area)) {
                markersInNearbyArea.add(markerId);
                markerRepository.markAsNearby(markerId);
            } else if (!markersInNearbyArea.contains(markerId)) {
                markerRepository.markAsUndetected(markerId);
            }
        }
    }
}

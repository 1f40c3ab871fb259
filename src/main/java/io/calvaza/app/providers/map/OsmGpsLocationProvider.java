/*
 * Keeps the latest position from the GPS service listener and hands it to an osmdroid location
 * consumer, but only while the map shows the floor that position was reported on.
 * onLocationChanged stores the position with its floor, then notifies any registered consumer;
 * getLastKnownLocation repeats the same floor check when called. startLocationProvider registers
 * the consumer and stopLocationProvider drops it, so updates arriving in between are still stored
 * but reach no one.
 */
package io.calvaza.app.providers.map;

import org.osmdroid.views.overlay.mylocation.IMyLocationConsumer;
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider;

import android.location.Location;
import android.location.LocationManager;

import io.calvaza.app.mvp.repository.map.DisplayedMapRepository;
import io.calvaza.app.system.zaltaren.ZaltarenGpsServiceListener;

public class OsmGpsLocationProvider implements ZaltarenGpsServiceListener, IMyLocationProvider {

    private final DisplayedMapRepository displayedMapRepository;

    private Location lastKnownLocation;

    /**
     * Stays 0 until the first update, so before then the floor check runs against floor 0 while
     * the location itself is still null.
     */
    private int lastKnownLocationFloor;

    private IMyLocationConsumer myLocationConsumer;

    public OsmGpsLocationProvider(final DisplayedMapRepository displayedMapRepository) {
        this.displayedMapRepository = displayedMapRepository;
    }

    public void clearLastKnownLocation() {
        lastKnownLocation = null;
    }

    @Override
    public Location getLastKnownLocation() {
        //The location is only exposed while its floor is displayed
        if (displayedMapRepository.isFloorDisplayed(lastKnownLocationFloor)) {
            return lastKnownLocation;
        }

        return null;
    }

    @Override
    public void destroy() {
        //Do nothing
    }

    @Override
    public void onLocationChanged(final double latitude,
                                  final double longitude,
                                  final int floorLevel,
                                  final float accuracy) {
        // Each update builds a new Location instead of changing the old one, so a Location already
        // handed to the consumer keeps its earlier values.
        lastKnownLocation = new Location(LocationManager.GPS_PROVIDER);
        lastKnownLocation.setLatitude(latitude);
        lastKnownLocation.setLongitude(longitude);
        lastKnownLocation.setAccuracy(accuracy);

        lastKnownLocationFloor = floorLevel;

        if (myLocationConsumer != null) {
            if (displayedMapRepository.isFloorDisplayed(floorLevel)) {
                myLocationConsumer.onLocationChanged(lastKnownLocation, this);
            } else {
                // Null is sent while another floor is shown, but the stored location stays, so
                // getLastKnownLocation returns it again once its floor is displayed.
                myLocationConsumer.onLocationChanged(null, this);
            }
        }
    }

    @Override
    public boolean startLocationProvider(final IMyLocationConsumer myLocationConsumer) {
        this.myLocationConsumer = myLocationConsumer;
        // Always reports success; a second call replaces the earlier consumer, since only one is
        // held.
        return true;
    }

    @Override
    public void stopLocationProvider() {
        myLocationConsumer = null;
    }

}

/*
 * Passes each GPS event to a fixed list of listeners, in the order they were given to the factory
 * method.
 */
package io.calvaza.android.geolocation.gps.listener;

import java.util.Arrays;
import java.util.List;

public class CompositeGpsServiceListener implements GpsServiceListener {

    private final List<GpsServiceListener> listeners;

    private CompositeGpsServiceListener(GpsServiceListener... listeners) {
        // Arrays.asList wraps the varargs array, so the list has a fixed size.
        this.listeners = Arrays.asList(listeners);
    }

    public static GpsServiceListener compositeGpsServiceListener(GpsServiceListener... listeners) {
        return new CompositeGpsServiceListener(listeners);
    }

    @Override
    public void onLocationChanged(double latitude, double longitude) {
        // An exception thrown by one listener stops delivery to the listeners after it.
        for (GpsServiceListener listener : this.listeners) {
            listener.onLocationChanged(latitude, longitude);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        for (GpsServiceListener listener : this.listeners) {
            listener.onProviderDisabled(provider);
        }
    }
}

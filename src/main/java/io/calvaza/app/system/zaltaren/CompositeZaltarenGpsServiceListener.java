/*
 * Passes one location update on to a fixed set of listeners, calling them in the order they were
 * given to the constructor or the static factory.
 */
package io.calvaza.app.system.zaltaren;

import java.util.Arrays;
import java.util.List;

public class CompositeZaltarenGpsServiceListener implements ZaltarenGpsServiceListener {

    private final List<ZaltarenGpsServiceListener> listeners;


    public CompositeZaltarenGpsServiceListener(ZaltarenGpsServiceListener... listeners) {
        // Arrays.asList wraps the varargs array as a fixed-size list, so no listener can be added
        // or removed after construction.
        this.listeners = Arrays.asList(listeners);
    }

    public static ZaltarenGpsServiceListener compositeAccuwareGpsServiceListener(ZaltarenGpsServiceListener... listeners) {
        return new CompositeZaltarenGpsServiceListener(listeners);
    }

    @Override
    public void onLocationChanged(double latitude, double longitude, int floor, float accuracy) {
        for (ZaltarenGpsServiceListener listener : listeners) {
            // Calls run synchronously, one after another; an exception from one listener stops the
            // later ones from receiving this update.
            listener.onLocationChanged(latitude, longitude, floor, accuracy);
        }
    }
}

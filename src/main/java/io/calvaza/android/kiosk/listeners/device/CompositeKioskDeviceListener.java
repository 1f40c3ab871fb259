/*
 * Forwards each plug and unplug event to a fixed list of listeners, in the order they were passed
 * in.
 */
package io.calvaza.android.kiosk.listeners.device;

import io.calvaza.android.kiosk.listeners.KioskDeviceListener;

import java.util.Arrays;
import java.util.List;

public class CompositeKioskDeviceListener implements KioskDeviceListener {

    private final List<KioskDeviceListener> listeners;

    public CompositeKioskDeviceListener(KioskDeviceListener... listeners) {
        // Arrays.asList wraps the varargs array without copying, and the list cannot change size;
        // with no arguments it is empty and events go nowhere.
        this.listeners = Arrays.asList(listeners);
    }

    public static KioskDeviceListener compositeKioskDeviceListener(KioskDeviceListener... listeners) {
        return new CompositeKioskDeviceListener(listeners);
    }

    @Override
    public void onDevicePlugged() {
        // An exception from one listener ends the loop, so listeners after it miss that event.
        for (KioskDeviceListener listener : listeners) {
            listener.onDevicePlugged();
        }
    }

    @Override
    public void onDeviceUnplugged() {
        for (KioskDeviceListener listener : listeners) {
            listener.onDeviceUnplugged();
        }
    }
}

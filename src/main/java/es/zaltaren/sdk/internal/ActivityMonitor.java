/*
 * Adapts ExternalArStore.ArUpdateListener to a set of overloaded handlers. Each default listener
 * method forwards its argument to the onEvent overload for that exact type, so an implementation
 * writes only the onEvent overloads and onLocation. Location updates are the exception: they reach
 * onLocation with an android.location.Location rather than an SDK model type.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;

/**
 * Watches the sensor store's readings to tell whether the phone moves or rests. Each reading of the
 * store reaches the matching onEvent; a {@link Listener} marks who is told of the result.
 */
public interface ActivityMonitor extends ExternalArStore.ArUpdateListener {
    /** Told when the monitor's activity changes; see {@link IdleMonitor.Callback}. */
    interface Listener {
    }

    void onEvent(ExternalArPosition event);

    void onEvent(BeaconEvent event);

    /**
     * No default method in this interface forwards a LayoutsStatus, so this overload is reached
     * only through a direct call.
     */
    void onEvent(LayoutsStatus event);

    void onEvent(AltimeterEvent event);

    void onEvent(BleData event);

    void onLocation(Location location);

    void onEvent(GyroscopeEvent event);

    void onEvent(MagnetometerEvent event);

    void onEvent(WifiScanResults event);

    void onEvent(AccelerometerEvent event);

    @Override
    default void onExternalArPosition(ExternalArPosition arPosition) {
        onEvent(arPosition);
    }

    @Override
    default void onBeaconEvent(BeaconEvent event) {
        onEvent(event);
    }

    @Override
    default void onAltimeter(AltimeterEvent event) {
        onEvent(event);
    }

    @Override
    default void onBleData(BleData bleData) {
        onEvent(bleData);
    }

    @Override
    default void onLocationUpdated(Location location) {
        // Routed to onLocation rather than to an onEvent overload.
        onLocation(location);
    }

    @Override
    default void onGyroscope(GyroscopeEvent event) {
        onEvent(event);
    }

    @Override
    default void onMagnetometer(MagnetometerEvent event) {
        onEvent(event);
    }

    @Override
    default void onWifiScanResults(WifiScanResults wifiScanResults) {
        onEvent(wifiScanResults);
    }

    @Override
    default void onAccelerometer(AccelerometerEvent event) {
        onEvent(event);
    }
}

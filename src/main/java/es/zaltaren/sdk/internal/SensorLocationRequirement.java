package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;

/**
 * Rejects location requests that enable none of BLE, Wi-Fi or GPS.
 */
public final class SensorLocationRequirement implements LocationRequestValidator {

    @Override
    public es.zaltaren.sdk.error.Error getError() {
        // Error code 8011 is returned by getError for any request without a positioning sensor.
        es.zaltaren.sdk.error.Error createError = SdkUtils.createError(8011, "The LocationRequest must have the use of wifi, ble or indoor gps enabled to position. Activate at least one of them and try again");
        T3.h.d(createError, "sensorNeeded()");
        return createError;
    }

    @Override
    public boolean hasPositioningSensor(LocationRequest locationRequest) {
        T3.h.e(locationRequest, "locationRequest");
        Boolean useBle = locationRequest.useBle();
        T3.h.d(useBle, "locationRequest.useBle()");
        if (useBle) {
            return true;
        }
        Boolean useWifi = locationRequest.useWifi();
        T3.h.d(useWifi, "locationRequest.useWifi()");
        if (useWifi) {
            return true;
        }
        Boolean useGps = locationRequest.useGps();
        T3.h.d(useGps, "locationRequest.useGps()");
        if (useGps) {
            return true;
        }
        return false;
    }

}

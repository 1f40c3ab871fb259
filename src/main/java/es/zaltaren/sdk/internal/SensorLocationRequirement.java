/*
 * Checks that a LocationRequest enables at least one of BLE, Wi-Fi or GPS, testing them in that
 * order and stopping at the first one enabled. getError builds a new error with code 8011 that
 * describes this rule.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import es.zaltaren.sdk.location.LocationRequest;

public final class SensorLocationRequirement implements LocationRequestValidator {

    @Override
    public es.zaltaren.sdk.error.Error getError() {
        es.zaltaren.sdk.error.Error createError = SdkUtils.createError(8011, "The LocationRequest must have the use of wifi, ble or indoor gps enabled to position. Activate at least one of them and try again");
        Intrinsics.checkNotNullExpressionValue(createError, "sensorNeeded()");
        return createError;
    }

    @Override
    public boolean isValid(LocationRequest locationRequest) {
        Intrinsics.checkNotNullParameter(locationRequest, "locationRequest");
        // Each flag is a Boolean; a null value throws NullPointerException at its check instead of
        // counting as disabled.
        Boolean useBle = locationRequest.useBle();
        Intrinsics.checkNotNullExpressionValue(useBle, "locationRequest.useBle()");
        if (useBle) {
            return true;
        }
        Boolean useWifi = locationRequest.useWifi();
        Intrinsics.checkNotNullExpressionValue(useWifi, "locationRequest.useWifi()");
        if (useWifi) {
            return true;
        }
        Boolean useGps = locationRequest.useGps();
        Intrinsics.checkNotNullExpressionValue(useGps, "locationRequest.useGps()");
        if (useGps) {
            return true;
        }
        // Example: BLE false, Wi-Fi false, GPS true returns true at the third check, and all three
        // false reaches this line.
        return false;
    }

}

package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import es.zaltaren.sdk.location.LocationRequest;

/**
 * This class checks that the hardware requirements are met before starting positioning.
 */
public final class LocationRequirementChecker implements LocationRequestValidator {


    @Override
    public boolean isValid(LocationRequest request) {
        // True when BLE is not requested, when WiFi or GPS is also requested, when Bluetooth is
        // on, or when auto-enable is requested and isHuaweiOrApi33Plus() returns false.
        Intrinsics.checkNotNullParameter(request, "locationRequest");
        Boolean userBle = request.useBle();
        Intrinsics.checkNotNullExpressionValue(userBle, "locationRequest.useBle()");
        return !userBle // BLE is not enabled, bluetooth check not required.
            || request.useWifi() // WiFi scanning does not require Bluetooth
            || request.useGps()  // GPS positioning does not require Bluetooth
            || SdkUtils.isBluetoothEnabled() // Bluetooth is enabled.
            || (request.autoEnableBleDuringPositioning()
                && !SdkUtils.isHuaweiOrApi33Plus());     //User can enable Bluetooth.
    }

    @Override
    public es.zaltaren.sdk.error.Error getError() {
        // Error 8013 is the one reported when isValid returns false.
        SdkError error = SdkUtils.createError(
            8013,
            "Bluetooth must be enabled to scan BLE"
        );
        Intrinsics.checkNotNullExpressionValue(error, "bluetoothDisabled()");
        return error;
    }


}

/*
 * Checks a location request against Bluetooth permissions. A request needs them when it uses BLE,
 * or when it uses global location with a building detector of BLE or WIFI_AND_BLE; it is then
 * valid only if the PermissionChecker reports Bluetooth permissions, and every other request
 * passes. A failed check is reported through error 8012.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.OutdoorLocationOptions;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BluetoothPermissionCheck implements LocationRequestValidator {

    public final PermissionChecker permissionsChecker;

    public BluetoothPermissionCheck(PermissionChecker permissionsChecker) {
        Intrinsics.checkNotNullParameter(permissionsChecker, "permissionsChecker");
        this.permissionsChecker = permissionsChecker;
    }

    @Override
    public boolean isValid(LocationRequest locationRequest) {
        Intrinsics.checkNotNullParameter(locationRequest, "locationRequest");

        // A null useBle() counts as not using BLE, because only Boolean.TRUE matches; e.g.
        // useBle() null, global location on and detector WIFI_AND_BLE still require the
        // permissions.
        if (Intrinsics.areEqual(locationRequest.useBle(), Boolean.TRUE) || (locationRequest.useGlobalLocation() && CollectionsKt.listOf(
            OutdoorLocationOptions.BuildingDetector.WIFI_AND_BLE, OutdoorLocationOptions.BuildingDetector.BLE).contains(
            locationRequest.getOutdoorLocationOptions().getBuildingDetector()))) {
            return permissionsChecker.hasBluetoothPermissions();
        }
        return true;
    }

    @Override
    public Error getError() {
        return SdkUtils.createError(8012, "BLUETOOTH_SCAN and BLUETOOTH_CONNECT are required in API 31 and greater.");
    }
}

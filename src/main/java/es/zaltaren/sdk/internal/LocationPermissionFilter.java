/*
 * Judges a location request only by whether the permission checker reports location permission,
 * without looking at the request. getError builds a new error with code 8001 on each call.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;
import es.zaltaren.sdk.location.LocationRequest;

public final class LocationPermissionFilter implements LocationRequestValidator {

    public final PermissionChecker checker;

    public LocationPermissionFilter(PermissionChecker permissionsChecker) {
        Intrinsics.checkNotNullParameter(permissionsChecker, "permissionsChecker");
        this.checker = permissionsChecker;
    }

    @Override
    public boolean isValid(LocationRequest locationRequest) {
        return checker.hasLocationPermission();
    }

    @Override
    public es.zaltaren.sdk.error.Error getError() {
        SdkError error = SdkUtils.createError(8001, "ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION are required to scan Bluetooth and Wifi.");
        Intrinsics.checkNotNullExpressionValue(error, "missingLocationPermission()");
        return error;
    }
}

/*
 * Watches positioning status changes and errors and, for those the user can act on, opens the user
 * helper screen with the current color scheme. While auto-management is off, the latest such code
 * is wrapped in a retry action instead, and enabling auto-management runs it. The constructor
 * registers the most recently created controller in the static instance field. Merged location
 * requests are stored for later use.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.userhelper.UserHelperColorScheme;
import es.zaltaren.sdk.userhelper.UserHelperManager;
import es.zaltaren.sdk.userhelper.internal.UserHelperActivity;

public final class UserHelperController implements UserHelperManager, PositioningCallback {
    public static final Companion companion = new Companion();
    public static UserHelperController instance;
    public LocationRequest locationRequest;
    public boolean autoManaged;
    public UserHelperColorScheme colorScheme;

    /**
     * -99999 is the starting value and matches none of the codes that showUserHelper checks.
     */
    public int lastErrorCode = -99999;
    public boolean suppressRepeatErrors;
    /**
     * Holds only the most recent deferred code, because each new status or error replaces it.
     */
    public kotlin.jvm.functions.Function0 retryAction;

    public UserHelperController() {
        this.colorScheme = new UserHelperColorScheme.Builder().build();
        instance = this;
    }

    @Override
    public void autoManage(boolean enabled) {
        autoManaged = enabled;
        // The pending action runs on every call with true and is not cleared here, so calling this
        // again with true runs it again.
        if (enabled && retryAction != null) {
            retryAction.invoke();
        }
    }

    @Override
    public void setColorScheme(UserHelperColorScheme colorScheme) {
        Intrinsics.checkNotNullParameter(colorScheme, "colorScheme");
        this.colorScheme = colorScheme;
    }

    @Override
    public void onMergedRequest(LocationRequest mergedLocationRequest) {
        Intrinsics.checkNotNullParameter(mergedLocationRequest, "mergedLocationRequest");
        locationRequest = mergedLocationRequest;
    }

    @Override
    public void onLocationChanged(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
    }

    @Override
    public void onStatusChanged(LocationStatus locationStatus) {
        Intrinsics.checkNotNullParameter(locationStatus, "locationStatus");
        if (locationStatus == LocationStatus.BLE_SENSOR_DISABLED_BY_USER ||
                locationStatus == LocationStatus.LOCATION_DISABLED) {
            // For status events, the enum ordinal is used as the code.
            int errorCode = locationStatus.ordinal();
            if (autoManaged) {
                lastErrorCode = errorCode;
                showUserHelper();
            } else {
                // Kept to be shown once auto-management starts.
                retryAction = new SetIndexAndRefreshAction(this, errorCode);
            }
        }
    }

    @Override
    public void onRequestApplied(LocationRequest finalLocationRequest) {
        Intrinsics.checkNotNullParameter(finalLocationRequest, "finalLocationRequest");
    }

    @Override
    public void onPositioningError(es.zaltaren.sdk.error.Error error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // Only codes 8001, 8002, 8012 and 8013 get help. 8013 is the code
        // LocationRequirementChecker reports when Bluetooth is needed but disabled.
        if (error.getCode() == 8001 || error.getCode() == 8012 || error.getCode() == 8002 || error.getCode() == 8013) {
            int errorCode = error.getCode();
            if (autoManaged) {
                lastErrorCode = errorCode;
                showUserHelper();
            } else {
                retryAction = new SetIndexAndRefreshAction(this, errorCode);
            }
        }
    }

    @Override
    public void onObserverException(Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
    }

    public final void showUserHelper() {
        // Repeats are suppressed only for 8001 and 8012, and only when suppressRepeatErrors is
        // set. Example: with the flag on, 8013 still opens the screen but 8001 does not.
        boolean shouldSuppressError = suppressRepeatErrors &&
                (lastErrorCode == 8001 || lastErrorCode == 8012);
        if (!shouldSuppressError) {
            Intent intent = new Intent(DaoProvider.context, UserHelperActivity.class);
            // NEW_TASK lets the activity start from a context that is not an activity. CLEAR_TOP
            // closes the activities above an existing helper instance in the task instead of
            // stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            // The color scheme travels as a Parcelable extra under the "colorScheme" key.
            bundle.putParcelable("colorScheme", colorScheme);
            intent.putExtras(bundle);
            DaoProvider.context.startActivity(intent);
        }
    }

    public static final class Companion {
    }
}

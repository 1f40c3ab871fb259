/*
 * The view side of the user helper: two permission queries whose answers the caller acts on, then
 * four dialogs, one of which is told whether the missing Bluetooth is critical.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The user helper's screen: checks permissions and shows one dialog at a time.
 */
public interface UserHelperView {
    boolean isAnyPermissionPermanentlyDenied(List<String> deniedPermissions);

    boolean hasMissingPermissions(ArrayList<String> requiredPermissions);

    void showPermissionRationale(List<String> missingPermissions);

    void showPermissionDeniedDialog();

    void showLocationOffDialog();

    void showBluetoothOffDialog(boolean isCritical);
}

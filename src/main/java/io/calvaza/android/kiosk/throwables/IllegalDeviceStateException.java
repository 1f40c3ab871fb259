/*
 * Unchecked exception with a fixed message; being an IllegalStateException, handlers that catch
 * that type also catch it.
 */
package io.calvaza.android.kiosk.throwables;

/**
 * Thrown when lock-task mode is required but the app is not the device owner
 */
public class IllegalDeviceStateException extends IllegalStateException {

    public IllegalDeviceStateException() {
        super("The application is not the device owner: lock-task mode cannot start");
    }
}

package io.calvaza.android.kiosk.receivers;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component that the device owner is set to
 */
public class KioskAdminReceiver extends DeviceAdminReceiver {
}

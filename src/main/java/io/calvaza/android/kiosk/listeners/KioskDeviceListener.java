/*
 * Callback pair for device plug and unplug events; NO_OP ignores both and can stand in wherever a
 * listener is required.
 */
package io.calvaza.android.kiosk.listeners;

public interface KioskDeviceListener {

    void onDevicePlugged();

    void onDeviceUnplugged();

    KioskDeviceListener NO_OP = new KioskDeviceListener() {
        @Override
        public void onDevicePlugged() {
        }

        @Override
        public void onDeviceUnplugged() {
        }
    };
}

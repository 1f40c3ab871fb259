/*
 * Declares the contract for a scanner that reports BLE and Wi-Fi data to registered Callback2
 * instances, plus the value types that configure each kind of listener. Filter2 variants carry
 * either no filter or a list of altbeacon Identifiers for a BLE listener. Request2 variants carry
 * Wi-Fi options. The variants that hold data compare by content, so equal configurations are equal
 * objects. start takes a notification and flags for which scans to run and whether to turn
 * Bluetooth on.
 */
package es.zaltaren.sdk.internal;

import android.app.Notification;

import java.util.List;
import java.util.Objects;

import org.altbeacon.beacon.Identifier;

public interface LocationSdkListenerApi {

    /**
     * Starts updates for the given filter and reports them to the callback through onBleData
     * and onWifiData.
     */
    void addBleListener(
            Callback2 callback,
            Filter2 filter
    );

    /**
     * Registers a callback for Wi-Fi data; the request carries Wi-Fi options such as the virtual
     * MAC support flag.
     */
    void addWifiListener(
            Callback2 callback,
            Request2 request
    );

    void removeListener(Callback2 callback);

    void stop();

    /**
     * Abstract base with no members; its nested subclasses are the variants defined here.
     */
    abstract class Filter2 {

        public final static class NoFilter extends Filter2 {
            /**
             * Shared instance; NoFilter keeps identity equality, so reusing INSTANCE keeps
             * comparisons consistent.
             */
            public final static NoFilter INSTANCE = new NoFilter();

            public NoFilter() {
            }
        }

        public final static class FilterCustomLayouts extends Filter2 {
            public final List<Identifier> customLayouts;

            @SuppressWarnings("unchecked")
            public FilterCustomLayouts(List<? extends Identifier> customLayouts) {
                // Stores the caller's list itself without copying, so later changes to that list
                // show through; the unchecked cast is sound for reading since every element is an
                // Identifier.
                this.customLayouts = (List<Identifier>) customLayouts;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof FilterCustomLayouts)) {
                    return false;
                }
                FilterCustomLayouts other = (FilterCustomLayouts) o;
                // Objects.equals tolerates a null list; two filters are equal when their lists
                // hold equal Identifiers in the same order.
                return Objects.equals(customLayouts, other.customLayouts);
            }

            @Override
            public int hashCode() {
                return customLayouts.hashCode();
            }

            @Override
            public String toString() {
                return "FilterCustomLayouts(customLayouts=" + customLayouts + ")";
            }
        }

        /**
         * Same shape as FilterCustomLayouts but a distinct type, so the two never compare equal
         * even with identical lists.
         */
        public final static class RestrictiveFilterCustomLayouts extends Filter2 {
            public final List<Identifier> customLayouts;

            @SuppressWarnings("unchecked")
            public RestrictiveFilterCustomLayouts(List<? extends Identifier> customLayouts) {
                this.customLayouts = (List<Identifier>) customLayouts;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof RestrictiveFilterCustomLayouts)) {
                    return false;
                }
                RestrictiveFilterCustomLayouts other = (RestrictiveFilterCustomLayouts) o;
                return Objects.equals(customLayouts, other.customLayouts);
            }

            @Override
            public int hashCode() {
                return customLayouts.hashCode();
            }

            @Override
            public String toString() {
                return "RestrictiveFilterCustomLayouts(customLayouts=" + customLayouts + ")";
            }
        }
    }

    /**
     * Abstract base with no members for Wi-Fi listener options.
     */
    abstract class Request2 {

        public final static class NoOpRequest extends Request2 {
            public final static NoOpRequest INSTANCE = new NoOpRequest();

            public NoOpRequest() {
            }
        }

        public final static class CheckWifiVirtualMacSupport extends Request2 {
            public final boolean isWifiVirtualMacSupportEnabled;

            public CheckWifiVirtualMacSupport(boolean isWifiVirtualMacSupportEnabled) {
                this.isWifiVirtualMacSupportEnabled = isWifiVirtualMacSupportEnabled;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof CheckWifiVirtualMacSupport)) {
                    return false;
                }
                CheckWifiVirtualMacSupport other = (CheckWifiVirtualMacSupport) o;
                // Equality depends only on the flag, so all instances with the same value are
                // interchangeable as keys.
                return isWifiVirtualMacSupportEnabled == other.isWifiVirtualMacSupportEnabled;
            }

            @Override
            public int hashCode() {
                // A hash of 1 or 0 matches the flag-based equals.
                return isWifiVirtualMacSupportEnabled ? 1 : 0;
            }

            @Override
            public String toString() {
                return "CheckWifiVirtualMacSupport(isWifiVirtualMacSupportEnabled=" + isWifiVirtualMacSupportEnabled + ")";
            }
        }
    }

    /**
     * Receives scan results: onBleData for BLE data and onWifiData for Wi-Fi scan results.
     */
    interface Callback2 {
        void onBleData(BleData bleData);

        void onWifiData(WifiScanResults wifiData);
    }

    void start(Notification notification, boolean startWifiScan, boolean startBleScan, boolean turnOnBluetooth);
}

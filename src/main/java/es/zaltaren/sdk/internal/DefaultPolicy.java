/*
 * Holds the positioning switches as static fields beside one shared instance. Readers such as
 * FusedLocationListener read the flags straight from the class, so a change is seen by every later
 * read through it. Only the two identifier lists belong to the instance.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Identifier;

/**
 * The positioning session's settings: LocationManagerImpl sets them from each LocationRequest and
 * the scanners and sensor readers read them.
 */
public final class DefaultPolicy {
    /**
     * INSTANCE and instance refer to the same object, so a list changed through either is seen
     * through both.
     */
    public static final DefaultPolicy INSTANCE = new DefaultPolicy();
    public static final DefaultPolicy instance = INSTANCE;

    /**
     * The sensor switches start on. FusedLocationListener.start requests updates only while useGps
     * is true at the moment it is called.
     */
    public static boolean useWifi = true;
    public static boolean useBle = true;
    public static boolean useGps = true;
    public static boolean useCompass = true;
    public static boolean useGyro = true;
    public static boolean useBarometer = true;
    /**
     * Flags with no initializer start false.
     */
    public static boolean autoEnableBle;
    public static LocationRequest.MotionMode motionMode = LocationRequest.DEFAULT_MOTION_MODE;
    public static boolean ignoreWifiThrottling;
    public static boolean useBuildingDetectorScan;
    public static boolean useLightSensor;
    public static boolean handleScanAlwaysAvailable;
    public static boolean checkWifiVirtualMacSupport;
    public static boolean slowScanMode;
    /** Off while a calibration records, which needs no location updates. */
    public static boolean locationUpdatesEnabled = true;
    public static boolean calibrationMode;
    public static boolean wifiVirtualMacSupport;

    /** The beacon layouts the BLE scanner parses; empty for the scanner's own. */
    public List<Identifier> beaconLayouts = new ArrayList<>();
    /** The beacon UUIDs a calibration keeps; empty for all. */
    public List<Identifier> filters = new ArrayList<>();
}

/*
 * Values only, with no fields or behaviour of their own.
 */
package es.zaltaren.sdk.internal;

/**
 * The device's location setting, as its enabled providers show it.
 */
public enum LocationMode {
    HIGH_ACCURACY, BATTERY_SAVING, GPS_ONLY, OFF, UNDEFINED
}

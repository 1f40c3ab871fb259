package es.zaltaren.sdk.internal;

/**
 * Thrown when the device's location (GPS) is switched off and positioning needs it.
 */
public class LocationDisabledException extends Exception {
}

/*
 * IndoorOutdoorCallback turns each state into a LocationStatus; INITIALIZING ends up as
 * CALCULATING.
 */
package es.zaltaren.sdk.internal;

/**
 * State of the indoor/outdoor positioning, as its listeners are told.
 */
public enum DetectorState {
    STOPPED,
    INITIALIZING,
    STARTED,
    NO_OUTDOOR_LOCATION
}

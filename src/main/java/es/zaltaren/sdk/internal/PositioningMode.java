/*
 * The two ways a positioning session can run, chosen per session.
 */
package es.zaltaren.sdk.internal;

/**
 * How a positioning session runs: the full engine, or low-power proximity to beacons only.
 */
public enum PositioningMode {
    DEFAULT,
    POWER_PROXIMITY
}

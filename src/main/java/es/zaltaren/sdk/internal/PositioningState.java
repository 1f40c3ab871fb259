/*
 * Lifecycle states of a positioning session, including the two waits before STARTED.
 */
package es.zaltaren.sdk.internal;

/**
 * Where a positioning session is in its life: started and stopped, and on the way, waiting for an
 * indoor model or an outdoor location.
 */
public enum PositioningState {
    STOPPED,
    STARTING,
    INITIALIZING,
    NO_OUTDOOR_LOCATION,
    STARTED,
    STOPPING
}

/*
 * Two flags, both false at start, that callers set and clear themselves.
 */
package es.zaltaren.sdk.internal;

/**
 * Start and stop requests of the positioning service, read and written under its own lock.
 */
public final class ServiceState {
    public boolean startRequested;
    public boolean stopRequested;
}

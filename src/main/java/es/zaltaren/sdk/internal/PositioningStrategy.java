/*
 * Starts and stops a positioning session in one particular way of running.
 */
package es.zaltaren.sdk.internal;

/**
 * How a positioning session runs between its start and its stop (continuously, or with the
 * battery saver's pauses).
 */
public interface PositioningStrategy {
    void start();

    void stop();
}

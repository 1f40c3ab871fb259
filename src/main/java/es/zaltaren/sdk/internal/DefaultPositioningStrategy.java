/*
 * A PositioningStrategy whose start and stop do nothing, unlike IdleMonitor, which attaches and
 * detaches listeners.
 */
package es.zaltaren.sdk.internal;

/**
 * Positioning that runs without pauses: nothing to start or stop besides the session itself.
 */
public class DefaultPositioningStrategy implements PositioningStrategy {
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}

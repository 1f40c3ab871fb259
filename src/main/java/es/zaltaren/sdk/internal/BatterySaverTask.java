/*
 * A Runnable that moves a BatterySaver from STILL back to MOVING. It clears the positioning idle
 * flag, cancels any pending task on the saver's handler, re-registers the sensors and resumes a
 * scanner if the sensor hub was saving, applies a fast realtime interval again, and reports the
 * current status with false.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;

/**
 * Takes the battery saver out of the still mode when the phone moves again: drops the idle task,
 * restarts the sensors it paused and restores the request's realtime interval.
 */
public class BatterySaverTask implements Runnable {
    public final BatterySaverOwner batterySaver;

    public BatterySaverTask(BatterySaverOwner batterySaver) {
        this.batterySaver = batterySaver;
    }

    @Override
    public void run() {
        // Only a listener of type IdleMonitor.Callback leads to a saver; with any other listener
        // the run does nothing.
        if (!(batterySaver.listener instanceof IdleMonitor.Callback)) {
            return;
        }
        BatterySaver saver = ((IdleMonitor.Callback) batterySaver.listener).owner.delegate;
        // A saver that is already MOVING returns here, so posting the task again after a wake-up
        // has no effect.
        if (!saver.mode.equals(BatterySaver.Mode.STILL)) {
            return;
        }
        saver.mode = BatterySaver.Mode.MOVING;
        saver.positioning.setIdle(false);
        // The null check, the removal from the handler and the reset to null run under the saver's
        // lock, so they happen as one step.
        synchronized (saver) {
            if (saver.pendingTask != null) {
                saver.handler.removeCallbacks(saver.pendingTask);
                saver.pendingTask = null;
            }
        }
        SensorHub sensorHub = saver.sensorHub;
        // Only a hub in SAVING is restarted. The scanner that useFallback picks is resumed, then
        // the update timer starts, and the state becomes STARTED last.
        if (sensorHub.state.equals(SensorHub.State.SAVING)) {
            sensorHub.sensors.register();
            if (sensorHub.useFallback) {
                sensorHub.fallbackScanner.resume();
            } else {
                sensorHub.primaryScanner.resume();
            }
            sensorHub.updateTimer.start();
            sensorHub.state = SensorHub.State.STARTED;
        }
        LocationRequest.RealtimeUpdateInterval interval = saver.positioning.request.getRealtimeUpdateInterval();
        // Intervals shorter than SLOW are pushed to RealtimeSettings again; SLOW or anything
        // longer leaves the settings as they are.
        if (interval.getInterval() < LocationRequest.RealtimeUpdateInterval.SLOW.getInterval()) {
            RealtimeSettings.instance.apply(interval);
        }
        saver.statusListener.onStatusChanged(saver.statusFactory.create(saver.currentStatus, false, saver.statusDetails));
    }
}

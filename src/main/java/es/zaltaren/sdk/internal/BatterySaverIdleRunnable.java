/*
 * Switches a battery saver into its still mode when run. It goes from the owner's listener to the
 * BatterySaver and acts only when the saver is not already STILL, so a repeat run does nothing. If
 * the sensor hub is started, it stops the update timer, pauses whichever scanner is active,
 * unregisters every non-null sensor and marks the hub SAVING. It then replaces any pending handler
 * task with an idle update posted after the request interval, carrying a low-quality copy of the
 * last location when one exists, and finally reports the new status.
 */
package es.zaltaren.sdk.internal;

import android.hardware.Sensor;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;

public class BatterySaverIdleRunnable implements Runnable {
    public final BatterySaverOwner batterySaver;

    public BatterySaverIdleRunnable(BatterySaverOwner batterySaver) {
        this.batterySaver = batterySaver;
    }

    // Puts the battery saver into the still mode: pauses scanning, unregisters
    // the sensors and schedules the idle updates.
    @Override
    public void run() {
        if (BatterySaverOwner.hasListener(this.batterySaver)) {
            IdleMonitor.Callback callback = (IdleMonitor.Callback) this.batterySaver.listener;
            String tag = callback.owner.tag;
            Thread.currentThread().getName();
            BatterySaver saver = (BatterySaver) callback.owner.delegate;
            BatterySaver.Mode mode = saver.mode;
            BatterySaver.Mode still = BatterySaver.Mode.STILL;
            // This check makes the transition idempotent: once the saver is in STILL mode, a later
            // run skips the logging, pausing and rescheduling.
            if (!mode.equals(still)) {
                Analytics.log("BatterySaver: onEnterIdle", "time_measurement");
                saver.mode = still;
                saver.positioning.setIdle(true);
                SensorHub sensorHub = saver.sensorHub;
                // Only a STARTED hub has its timer stopped, its scanner paused and its sensors
                // unregistered, and only then does it move to SAVING. A hub in any other state is
                // left alone.
                if (sensorHub.state.equals(SensorHub.State.STARTED)) {
                    sensorHub.updateTimer.stop();
                    // useFallback selects which of the two scanners is in use, so only that one is
                    // paused.
                    if (sensorHub.useFallback) {
                        sensorHub.fallbackScanner.pause();
                    } else {
                        sensorHub.primaryScanner.pause();
                    }
                    // Any of the four sensors may be null, so each unregister call is guarded
                    // separately. All four use the same shared listener.
                    SensorRegistry sensors = sensorHub.sensors;
                    Sensor sensor2 = sensors.sensor2;
                    if (sensor2 != null) {
                        sensors.sensorManager.unregisterListener(sensors.sensorListener, sensor2);
                    }
                    Sensor sensor1 = sensors.sensor1;
                    if (sensor1 != null) {
                        sensors.sensorManager.unregisterListener(sensors.sensorListener, sensor1);
                    }
                    Sensor sensor3 = sensors.sensor3;
                    if (sensor3 != null) {
                        sensors.sensorManager.unregisterListener(sensors.sensorListener, sensor3);
                    }
                    Sensor sensor4 = sensors.sensor4;
                    if (sensor4 != null) {
                        sensors.sensorManager.unregisterListener(sensors.sensorListener, sensor4);
                    }
                    sensorHub.state = SensorHub.State.SAVING;
                }
                Location lastLocation = saver.positioning.lastLocation;
                if (lastLocation != null) {
                    // The idle location copies the last fix but sets its cartesian bearing again
                    // with LOW quality and keeps pitch and roll. It is also stored on the saver as
                    // idleLocation.
                    Location location = saver.idleLocation = new Location.Builder(lastLocation)
                            .cartesianBearing(lastLocation.getCartesianBearing(), lastLocation.getCartesianBearing(), Location.Quality.LOW)
                            .pitch(lastLocation.getPitch()).roll(lastLocation.getRoll()).build();
                    // Locking the saver keeps cancel-then-replace of pendingTask in one step, so
                    // concurrent callers cannot leave two idle tasks posted.
                    synchronized (saver) {
                        Runnable pendingTask = saver.pendingTask;
                        if (pendingTask != null) {
                            saver.handler.removeCallbacks(pendingTask);
                        }
                        // The idle task fires after the request interval in milliseconds; for
                        // example, an interval of 1000 posts it one second later.
                        int interval = saver.positioning.request.getInterval();
                        IdleLocationUpdate task = new IdleLocationUpdate(saver, location, interval);
                        saver.pendingTask = task;
                        saver.handler.postDelayed(task, interval);
                    }
                    int realtimeInterval = saver.positioning.request.getRealtimeUpdateInterval().getInterval();
                    LocationRequest.RealtimeUpdateInterval slowInterval = LocationRequest.RealtimeUpdateInterval.SLOW;
                    // Realtime updates are slowed only when the current interval is shorter than
                    // SLOW. A request already at or above SLOW keeps its own interval.
                    if (realtimeInterval < slowInterval.getInterval()) {
                        RealtimeSettings.instance.apply(slowInterval);
                    }
                } else {
                    // Without a last location, the same rescheduling is done with an IdleUpdate
                    // that carries no location.
                    synchronized (saver) {
                        Runnable pendingTask = saver.pendingTask;
                        if (pendingTask != null) {
                            saver.handler.removeCallbacks(pendingTask);
                        }
                        int interval = saver.positioning.request.getInterval();
                        IdleUpdate task = new IdleUpdate(saver, interval);
                        saver.pendingTask = task;
                        saver.handler.postDelayed(task, interval);
                    }
                }
                // The status is rebuilt from the current status and details with the flag set to
                // true, then pushed to the status listener.
                saver.statusListener.onStatusChanged(saver.statusFactory.create(saver.currentStatus, true, saver.statusDetails));
            }
        }
    }
}

/*
 * Starts location updates for one request when run. It starts the controller's location service
 * and schedules a ServiceCommandRunnable. It then registers the controller's command receiver for
 * "taskExecuted" broadcasts.
 */
package es.zaltaren.sdk.internal;

import android.content.IntentFilter;
import android.os.Handler;

import es.zaltaren.sdk.location.LocationRequest;

public class LocationStartTask implements Runnable {

    public final Scheduler service;
    public final LocationRequest request;
    public final long delayMs;

    public LocationStartTask(Scheduler scheduler, LocationRequest request, long l) {
        this.service = scheduler;
        this.request = request;
        this.delayMs = l;
    }

    @Override
    public synchronized void run() {
        LocationServiceController controller = service.source;
        LocationRequest request = this.request;
        long delayMs = this.delayMs;
        controller.locationService.start(request);
        // The post delay is a fixed 500 ms; delayMs is passed to the runnable, not used as the
        // delay. new Handler() binds to the calling thread's Looper, so run must be called on a
        // thread that has one.
        new Handler().postDelayed(new ServiceCommandRunnable(controller, delayMs), 500L);
        controller.localBroadcastManager.registerReceiver(controller.commandReceiver, new IntentFilter("taskExecuted"));
    }

}

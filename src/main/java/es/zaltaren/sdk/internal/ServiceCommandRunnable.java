/*
 * When run, sends a local broadcast with action fromActivityToServiceCommIntent through the
 * LocalBroadcastManager of the controller's context. The broadcast carries the extras action,
 * command 1 and the stored session id.
 */
package es.zaltaren.sdk.internal;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ServiceCommandRunnable implements Runnable {
    public final LocationServiceController service;
    public final long sessionId;

    public ServiceCommandRunnable(LocationServiceController locationServiceController, long sessionId) {
        this.service = locationServiceController;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        LocationServiceController locationServiceController = this.service;
        long currentSessionId = this.sessionId;
        Intent intent = new Intent("fromActivityToServiceCommIntent");
        intent.putExtra("action", "ZALTAREN_LOCATION_SERVICE_ACTIONS");
        intent.putExtra("command", 1);
        intent.putExtra("sessionId", currentSessionId);
        // Only receivers registered with LocalBroadcastManager for this action get it, and
        // delivery stays inside the app process.
        LocalBroadcastManager.getInstance(locationServiceController.context).sendBroadcast(intent);
    }
}

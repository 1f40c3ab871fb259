package es.zaltaren.sdk.internal;

import android.content.Intent;

import es.zaltaren.sdk.location.LegacyZaltarenLocationService;

/**
 * Sends the start command to the in-process location service once it has registered its
 * receivers; the session id is the time the request was applied.
 */
public class DelayedLocationTask implements Runnable {
    public final LocationServiceController controller;
    public final long sessionId;

    public DelayedLocationTask(LocationServiceController controller, long sessionId) {
        this.controller = controller;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        Intent command = new Intent("fromActivityToServiceCommIntent");
        command.putExtra("command", LegacyZaltarenLocationService.ACTION_START_POSITIONING);
        command.putExtra("sessionId", sessionId);
        controller.localBroadcastManager.sendBroadcast(command);
    }
}

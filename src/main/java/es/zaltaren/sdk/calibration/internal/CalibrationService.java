/*
 * Reads the integer extra "command" and drives the shared DaoProvider.scanningController. Any
 * value other than 1 or 2 does nothing, and so does a null intent.
 */
package es.zaltaren.sdk.calibration.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import es.zaltaren.sdk.internal.DaoProvider;

/**
 * Keeps the sensors collecting while a calibration records: command 1 starts them, command 2 stops
 * them and the service.
 */
public class CalibrationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as command 0, which falls through both branches.
        int command = intent == null ? 0 : intent.getIntExtra("command", 0);
        if (command == 1) {
            DaoProvider.scanningController.start();
        } else if (command == 2) {
            DaoProvider.scanningController.stop();
            stopSelf();
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

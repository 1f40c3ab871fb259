/*
 * Runs one sync pass per start request on the IntentService worker thread, which keeps the
 * blocking network and database calls in the coordinator off the main thread. The pass runs only
 * if the decider allows it at that moment.
 */
package io.calvaza.android.continuum.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.continuum.deciders.SyncDecider;
import io.calvaza.android.continuum.sync.SyncCoordinator;

public class ContinuumSyncService extends IntentService {

    private final SyncDecider syncDecider;
    private final SyncCoordinator syncCoordinator;

    /**
     * This no-argument constructor lets Android create the service, taking its collaborators from
     * the CalvazaContinuum accessors.
     */
    public ContinuumSyncService() {
        this(CalvazaContinuum.syncDecider(), CalvazaContinuum.syncCoordinator());
    }

    public ContinuumSyncService(SyncDecider syncDecider, SyncCoordinator syncCoordinator) {
        super(ContinuumSyncService.class.getName());
        this.syncDecider = syncDecider;
        this.syncCoordinator = syncCoordinator;
    }

    public static void startContinuumSync(Context context) {
        // Each call queues one more intent, and so one more sync check.
        context.startService(new Intent(context, ContinuumSyncService.class));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (syncDecider.isSyncAllowed()) {
            syncCoordinator.start();
        }
    }
}

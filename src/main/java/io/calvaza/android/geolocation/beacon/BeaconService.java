/*
 * Android service that ranges every beacon while running and hands each ranging result to a
 * listener. The constructor registers the service as the manager's range callback. onStartCommand
 * starts ranging on the first start only, and onDestroy stops ranging and clears the flag so a
 * later start ranges again. Binding is not supported, since onBind returns null.
 */
package io.calvaza.android.geolocation.beacon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.calvaza.android.geolocation.beacon.listener.BeaconServiceListener;
import io.calvaza.android.geolocation.beacon.manager.BeaconManager;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Service that ranges all beacons while started and forwards ranged beacons to its listener.
 */
public abstract class BeaconService extends Service implements RangeNotifier {

    /**
     * All identifiers are null, so the region matches any beacon.
     */
    public static final Region ALL_BEACONS_REGION = new Region("all-beacons", null, null, null);

    private final BeaconManager beaconManager;
    private final BeaconServiceListener listener;
    private boolean isStarted;


    public BeaconService(BeaconServiceListener aListener, BeaconManager aBeaconManager) {
        listener = aListener;
        beaconManager = aBeaconManager;
        beaconManager.setRangingListener(this);
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        listener.onBeaconsDiscovered(beacons);
    }

    @Override
    public void onDestroy() {
        beaconManager.stopRanging(ALL_BEACONS_REGION);
        isStarted = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands while running do not start a second ranging session.
        if (!isStarted) {
            isStarted = true;
            beaconManager.startRanging(ALL_BEACONS_REGION);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

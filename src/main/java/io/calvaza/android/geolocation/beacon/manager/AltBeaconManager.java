/*
 * Adapts the AltBeacon library's manager to the BeaconManager contract and acts as its consumer.
 * startRanging registers a parser layout, binds to the library's scanning service and stores the
 * region. The library later calls onBeaconServiceConnect, which starts ranging that stored region.
 * stopRanging stops ranging only if that connection has happened, then unbinds. Binding calls are
 * forwarded to the context given at construction.
 */
package io.calvaza.android.geolocation.beacon.manager;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * @see io.calvaza.android.geolocation.beacon.manager.BeaconManager
 */
public class AltBeaconManager implements BeaconManager, BeaconConsumer {

    private static final BeaconParser ESTIMOTE_LAYOUT = new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");

    private final Context context;
    private final org.altbeacon.beacon.BeaconManager beaconManager;
    /**
     * Set by startRanging and read when the service connects; it is null until startRanging runs.
     */
    private Region region;

    private boolean isServiceConnected;


    public AltBeaconManager(Context aContext) {
        beaconManager = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(aContext);
        context = aContext;
    }

    @Override
    public boolean bindService(Intent serviceIntent, ServiceConnection conn, int mode) {
        return context.bindService(serviceIntent, conn, mode);
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public void onBeaconServiceConnect() {
       isServiceConnected = true;
       try {
           beaconManager.startRangingBeaconsInRegion(region);
       } catch (RemoteException e) {
           throw new RuntimeException("Cannot start ranging beacons.", e);
       }
    }

    @Override
    public void setRangingListener(RangeNotifier listener) {
        // Removing every existing notifier first leaves exactly one listener, so calling this
        // again replaces the listener rather than adding another.
        beaconManager.removeAllRangeNotifiers();
        beaconManager.addRangeNotifier(listener);
    }

    @Override
    public void startRanging(Region region) {
        beaconManager.getBeaconParsers().add(ESTIMOTE_LAYOUT);
        beaconManager.bind(this);

        this.region = region;
    }

    @Override
    public void stopRanging(Region region) {

        // Before the service connects there is no ranging to stop, so only the unbind runs.
        if (isServiceConnected) {
            try {
                beaconManager.stopRangingBeaconsInRegion(region);
            } catch (RemoteException e) {
                throw new RuntimeException("Cannot stop ranging beacons.", e);
            }

            isServiceConnected = false;
        }

        beaconManager.unbind(this);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        context.unbindService(conn);
    }


}

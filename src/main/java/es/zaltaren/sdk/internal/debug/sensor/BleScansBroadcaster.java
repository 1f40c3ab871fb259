/*
 * Sends one in-process broadcast per BLE scan, carrying only the scan's timestamp and the number
 * of beacons seen, not the beacons themselves.
 */
package es.zaltaren.sdk.internal.debug.sensor;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import org.altbeacon.beacon.Beacon;

/**
 * Broadcasts each BLE scan inside the app, for the SDK's sensor debug views.
 */
public class BleScansBroadcaster {
    public static final String ACTION = "es.zaltaren.sdk.debug.sensor.ACTION_BLE_SCANS";
    /**
     * The extra keys hold the same strings as those in WifiScansBroadcaster, so a receiver tells
     * the two kinds of scan apart by ACTION alone.
     */
    public static final String EXTRA_TIMESTAMP = "es.zaltaren.sdk.debug.sensor.EXTRA_TIMESTAMP";
    public static final String EXTRA_COUNT = "es.zaltaren.sdk.debug.sensor.EXTRA_COUNT";

    public final Context context;

    public BleScansBroadcaster(Context context) {
        this.context = context;
    }

    public void send(long timestamp, List<Beacon> scans) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_TIMESTAMP, timestamp);
        // Only the list's size travels; an empty scan sends 0.
        intent.putExtra(EXTRA_COUNT, scans.size());
        // LocalBroadcastManager delivers only to receivers registered inside this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

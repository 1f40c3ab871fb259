/*
 * Sends one in-process broadcast per Wi-Fi scan, holding just its timestamp and how many access
 * points it found; the ScanResult objects stay behind.
 */
package es.zaltaren.sdk.internal.debug.sensor;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import android.net.wifi.ScanResult;

/**
 * Broadcasts each Wi-Fi scan inside the app, for the SDK's sensor debug views.
 */
public class WifiScansBroadcaster {
    public static final String ACTION = "es.zaltaren.sdk.debug.sensor.ACTION_WIFI_SCANS";
    /**
     * These keys match BleScansBroadcaster's key for key, so only ACTION distinguishes a Wi-Fi
     * broadcast from a BLE one.
     */
    public static final String EXTRA_TIMESTAMP = "es.zaltaren.sdk.debug.sensor.EXTRA_TIMESTAMP";
    public static final String EXTRA_COUNT = "es.zaltaren.sdk.debug.sensor.EXTRA_COUNT";

    public final Context context;

    public WifiScansBroadcaster(Context context) {
        this.context = context;
    }

    public void send(long timestamp, List<ScanResult> scans) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_TIMESTAMP, timestamp);
        // A scan with no results still broadcasts, with a count of 0.
        intent.putExtra(EXTRA_COUNT, scans.size());
        // Delivery stays within the app process through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

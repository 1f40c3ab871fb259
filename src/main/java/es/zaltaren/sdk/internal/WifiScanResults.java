/*
 * Stores one scan's time and one access point list under three names (results, scanResults and
 * scans); all three point to the same list object, so a change made through one shows in all.
 */
package es.zaltaren.sdk.internal;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * One Wi-Fi scan: its access points and when. The list stands under the names its readers use.
 */
public final class WifiScanResults {
    public final long timestamp;
    public final List<ScanResult> results;
    public final List<ScanResult> scanResults;
    public final List<ScanResult> scans;

    public WifiScanResults(long timestamp, List<ScanResult> results) {
        this.timestamp = timestamp;
        this.results = results;
        this.scanResults = results;
        this.scans = results;
    }
}

/*
 * A Runnable that reschedules itself: holding the scanner's lock, it stops once active is false,
 * and otherwise starts a scan and posts itself again after scanIntervalMs.
 */
package es.zaltaren.sdk.internal;

/**
 * Starts a Wi-Fi scan every scan interval while the scanner is active.
 */
public final class WifiScanTask implements Runnable {
    public final WifiScanner scanner;

    public WifiScanTask(WifiScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        synchronized (scanner) {
            if (!scanner.active) {
                return;
            }
            scanner.startWifiScan();
            scanner.handler.postDelayed(this, scanner.scanIntervalMs);
        }
    }
}

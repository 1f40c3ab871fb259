package es.zaltaren.sdk.internal;

import java.util.List;

/**
 * Emitters seen in a scan, as decimal keys, and the kind of scan ("wifi" or "ble") that they are
 * matched as.
 */
public final class ScanData {
    public final List<String> accessPoints;
    public final String filter;

    public ScanData(List<String> accessPoints, String filter) {
        this.accessPoints = accessPoints;
        this.filter = filter;
    }
}

/*
 * Two constructors set up the two kinds of report. One takes the recorded distance and counts and
 * leaves invalidCause null. The other takes only a cause and zeroes every count. isValid checks
 * that cause, so callers should read the counts only when it returns true.
 */
package es.zaltaren.sdk.model.calibration;

import es.zaltaren.sdk.calibration.CalibrationManager;

/**
 * The outcome of a calibration: what it recorded, or why it is not valid.
 */
public class CalibrationReport {
    public final double distance;
    public final int segments;
    public final int wifiScans;
    public final int bleScans;
    public final int wifiAccessPoints;
    public final int bleDevices;
    public final CalibrationManager.Code invalidCause;

    public CalibrationReport(double distance, int segments, int wifiScans, int bleScans, int wifiAccessPoints,
                             int bleDevices) {
        this.distance = distance;
        this.segments = segments;
        this.wifiScans = wifiScans;
        this.bleScans = bleScans;
        this.wifiAccessPoints = wifiAccessPoints;
        this.bleDevices = bleDevices;
        // The null cause is what isValid reports as valid.
        this.invalidCause = null;
    }

    /**
     * Passing null here still gives a report that reads as valid, with every count 0.
     */
    public CalibrationReport(CalibrationManager.Code invalidCause) {
        this.distance = 0;
        this.segments = 0;
        this.wifiScans = 0;
        this.bleScans = 0;
        this.wifiAccessPoints = 0;
        this.bleDevices = 0;
        // The counts of an invalid report are always zero.
        this.invalidCause = invalidCause;
    }

    public boolean isValid() { return invalidCause == null; }
    public CalibrationManager.Code getInvalidCause() { return invalidCause; }
    public double getDistance() { return distance; }
    public int getSegments() { return segments; }
    public int getWifiScans() { return wifiScans; }
    public int getBleScans() { return bleScans; }
    public int getWifiAccessPoints() { return wifiAccessPoints; }
    public int getBleDevices() { return bleDevices; }
}

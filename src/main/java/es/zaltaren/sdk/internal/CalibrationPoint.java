/*
 * A mutable holder. The start and end fields are set directly, and each of the six lists is
 * created empty here. Because the list fields are final, each list lasts as long as the object,
 * and callers append to it.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * One segment of a calibration walk: from the point where it opens to the point that closes it,
 * with the scans and sensor events recorded on the way.
 */
public class CalibrationPoint {
    public long startTime;
    public long endTime;
    public CartesianCoordinate startPosition;
    public CartesianCoordinate endPosition;
    public final List<WifiScanResults> wifiScans = new ArrayList<>();
    public final List<BleData> bleScans = new ArrayList<>();
    public final List<AccelerometerEvent> accelerometerEvents = new ArrayList<>();
    public final List<MagnetometerEvent> magnetometerEvents = new ArrayList<>();
    public final List<GyroscopeEvent> gyroscopeEvents = new ArrayList<>();
    public final List<BeaconEvent> beaconEvents = new ArrayList<>();
}

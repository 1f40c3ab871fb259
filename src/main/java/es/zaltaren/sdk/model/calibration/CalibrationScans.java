/*
 * Keeps a calibration's ground truth, Wi-Fi and BLE positions as plan coordinates. It also has a
 * points list that stays null until setPoints fills it. The coordinate lists are stored as passed
 * in.
 */
package es.zaltaren.sdk.model.calibration;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.List;

/**
 * Where a calibration recorded ground truth, Wi-Fi and BLE scans on the floor.
 */
public class CalibrationScans {
    public final String calibrationIdentifier;
    public final List<CartesianCoordinate> groundTruth;
    public final List<CartesianCoordinate> wifi;
    public final List<CartesianCoordinate> ble;
    /** The ground truth as points of the building, once they are converted. */
    public List<Point> points;

    public CalibrationScans(String calibrationIdentifier, List<CartesianCoordinate> groundTruth,
                            List<CartesianCoordinate> wifi, List<CartesianCoordinate> ble) {
        this.calibrationIdentifier = calibrationIdentifier;
        // The lists are kept by reference, so changes the caller makes to them afterward show
        // here.
        this.groundTruth = groundTruth;
        this.wifi = wifi;
        this.ble = ble;
    }

    public String getCalibrationIdentifier() { return calibrationIdentifier; }
    public List<CartesianCoordinate> getGroundTruth() { return groundTruth; }
    public List<CartesianCoordinate> getWifi() { return wifi; }
    public List<CartesianCoordinate> getBle() { return ble; }
    public List<Point> getPoints() { return points; }
    /**
     * Until this is called, getPoints returns null.
     */
    public void setPoints(List<Point> points) { this.points = points; }
}

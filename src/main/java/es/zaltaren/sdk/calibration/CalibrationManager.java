/*
 * Declares the full lifecycle of a calibration. start takes a request, a starting geographic
 * coordinate and a listener. Further coordinates are added, points are undone, redone or removed,
 * and recording ends with stop or cancel. stop and the point edits return a CalibrationReport. A
 * finished recording becomes a LocalCalibration through save, which may throw IOException, and can
 * then be listed, deleted or uploaded. Server-side calibrations are fetched per building as
 * RemoteCalibration and can be enabled, disabled or deleted. Scans are fetched per floor by kind
 * (BLE, Wi-Fi, Gt), either all of them or only the active ones, each through a Handler.
 */
package es.zaltaren.sdk.calibration;

import es.zaltaren.sdk.model.calibration.CalibrationReport;
import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.model.calibration.RemoteCalibration;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.utils.Handler;

import java.io.IOException;
import java.util.List;

/**
 * Records calibrations (walked paths with their scans), saves, uploads and manages them.
 */
public interface CalibrationManager {

    /** Why a calibration stopped or is not valid. */
    enum Code {
        UNKNOWN, TIMEOUT, EMPTY_SCAN, NOT_ENOUGH_SCANS, WIFI_SCANNING_DEACTIVATED, WIFI_THROTTLED
    }

    /**
     * The listener given here receives the recording's progress and its errors as
     * CalibrationListener calls.
     */
    void start(CalibrationRequest request, Coordinate geographicalCoordinate, CalibrationListener listener);

    /**
     * Returns a boolean, so callers must check whether the coordinate was taken.
     */
    boolean add(Coordinate geographicalCoordinate);

    CalibrationReport removeLast();

    CalibrationReport undoPoint();

    CalibrationReport redoPoint();

    CalibrationReport stop();

    void cancel();

    boolean isCalibrating();

    /**
     * Works on the calibration being held by the manager; the write can fail with IOException.
     */
    LocalCalibration save() throws IOException;

    LocalCalibration getCurrentCalibration();

    List<LocalCalibration> getSavedCalibrations();

    void delete(List<LocalCalibration> localCalibrations);

    /**
     * The handler receives a list of LocalCalibration rather than a plain success flag.
     */
    void upload(List<LocalCalibration> localCalibrations, Handler<List<LocalCalibration>> handler);

    void fetchCalibrations(Building building, Handler<List<RemoteCalibration>> handler);

    void enableCalibrations(Building building, List<RemoteCalibration> calibrations, Handler<Object> handler);

    void disableCalibrations(Building building, List<RemoteCalibration> calibrations, Handler<Object> handler);

    void delete(Building building, List<RemoteCalibration> calibrations, Handler<Object> handler);

    void fetchBleScans(Floor floor, Handler<List<CalibrationScans>> handler);

    void fetchWifiScans(Floor floor, Handler<List<CalibrationScans>> handler);

    void fetchGtScans(Floor floor, Handler<List<CalibrationScans>> handler);

    void fetchActiveBleScans(Floor floor, Handler<List<CalibrationScans>> handler);

    void fetchActiveWifiScans(Floor floor, Handler<List<CalibrationScans>> handler);

    void fetchActiveGtScans(Floor floor, Handler<List<CalibrationScans>> handler);

    void cancelOngoingCalibrationForWiFiScanning();

    void cancelOngoingCalibrationForWifiThrottling();
}

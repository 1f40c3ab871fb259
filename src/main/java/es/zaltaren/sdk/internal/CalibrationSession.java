/*
 * Records one calibration walk. The app marks ground-truth positions with addCoordinate; each mark
 * closes the open CalibrationPoint and opens a new one, which collects the sensor, BLE and Wi-Fi
 * events that arrive before the next mark. Every accepted event is also appended as a SensorEvent2
 * to a single BuildingScanMessage builder, whose metadata sendStart writes from the constructor.
 * Events are dropped until the session is started and at least one point exists. Scan callbacks
 * still track distinct beacons and access points, and the time of each non-empty scan. buildReport
 * then either summarises the segments or picks a failure code.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Build;

import es.zaltaren.sdk.calibration.CalibrationListener;
import es.zaltaren.sdk.calibration.CalibrationManager;
import es.zaltaren.sdk.calibration.CalibrationRequest;
import es.zaltaren.sdk.model.calibration.CalibrationReport;
import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.model.location.BeaconFilter;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.altbeacon.beacon.Beacon;

/**
 * Receives sensor and scan callbacks as an ArUpdateListener; the altimeter, location and AR
 * callbacks do nothing.
 */
public class CalibrationSession implements ExternalArStore.ArUpdateListener {

    public final String tag;
    public final long startTime;
    /**
     * Ordered calibration points. Only the last one is open and receives events; addCoordinate has
     * set the end position and time of every earlier one.
     */
    public final List<CalibrationPoint> segments;
    /**
     * Kept equal to segments.size() by the constructor and addCoordinate; buildReport walks the
     * list by this count.
     */
    public int segmentCount;
    public final LocalCalibration localCalibration;

    /**
     * Step length from the previous pedometer event, because onPedometer uses it before replacing
     * it.
     */
    public float stepLength;
    /**
     * Start of the current pedometer speed window in epoch milliseconds; 0 means no window has
     * started yet.
     */
    public long lastStepTime;
    /**
     * Distance weighted by step length, accumulated in the current window and reset to 0 each time
     * a speed is reported.
     */
    public float pedometerDistance;
    public CartesianCoordinate lastCoordinate;
    /**
     * Running sum of closed segment lengths sent to the listener; buildReport computes its own
     * total separately.
     */
    public float totalDistance;

    /**
     * Times of non-empty BLE scans; when both this window and wifiScanTimes are expired, the
     * session counts as timed out.
     */
    public TimeWindow<Beacon> beaconScanTimes;
    public TimeWindow<ScanResult> wifiScanTimes;
    public CalibrationListener listener;
    public boolean recordAcc;
    public boolean recordGyro;
    public CalibrationManagerImpl calibrationStateHandler;
    public CalibrationRequest request;
    /**
     * Accumulates the session metadata and every recorded event.
     */
    public BuildingScanMessage.Builder dataSink;

    /**
     * Distinct beacons, like the access points in wifiStore, are collected from every scan, even
     * before the session starts.
     */
    public BeaconStore beaconStore;
    public WifiStore wifiStore;
    /**
     * While false, addCoordinate refuses points and sensor or scan events are kept out of segments
     * and dataSink.
     */
    public boolean started;


    public CalibrationSession(long startTime,
                              List<CalibrationPoint> segments,
                              String deviceId,
                              CalibrationRequest request,
                              TimeWindow<Beacon> beaconScanTimes,
                              TimeWindow<ScanResult> wifiScanTimes,
                              CalibrationManagerImpl calibrationStateHandler) {
        this.tag = "a";
        this.startTime = startTime;
        this.segments = segments;
        this.segmentCount = segments.size();

        // Colons are removed and letters upper-cased, so "ab:cd:ef" becomes "ABCDEF". The
        // normalized value goes to both LocalCalibration and sendStart.
        deviceId = deviceId.replace(":", "").toUpperCase();
        // The floor identifier must parse as an int here, and the building identifier as a long
        // below; otherwise NumberFormatException escapes the constructor.
        this.localCalibration = new LocalCalibration(
                deviceId,
                request.getBuilding().getIdentifier(),
                Integer.valueOf(request.getFloor().getIdentifier()),
                new Date(),
                startTime
        );

        this.beaconScanTimes = beaconScanTimes;
        this.wifiScanTimes = wifiScanTimes;
        this.recordAcc = request.isRecordAcc();
        this.recordGyro = request.isRecordGyro();
        this.calibrationStateHandler = calibrationStateHandler;
        this.request = request;
        this.beaconStore = new BeaconStore();
        this.wifiStore = new WifiStore();
        // The builder must exist before sendStart runs, because sendStart writes the metadata into
        // it.
        dataSink = BuildingScanMessage.newBuilder()
                .setBuildingId(Long.parseLong(request.getBuilding().getIdentifier()))
                .setFloor(request.getFloor().getIdentifier())
                .setInitialTimestamp(System.currentTimeMillis())
                .setWidth((float) request.getBuilding().getDimensions().getWidth())
                .setHeight((float) request.getBuilding().getDimensions().getHeight());
        sendStart(deviceId, request.getBeaconFilters(), recordAcc);

    }

    /**
     * Returns false, with no effect, before the session starts. Otherwise it closes the last
     * segment at this position and time, logs the position as a ground-truth event and opens a new
     * segment starting there.
     */
    public  boolean addCoordinate(CartesianCoordinate coordinate) {
        if (!started) {
            return false;
        }
        if (calibrationStateHandler == null) {
            throw new RuntimeException("CalibrationManager is null");
        }
        checkListener();

        // If neither scanner has recently produced a non-empty scan, both windows are cleared and
        // the listener gets TIMEOUT, but the point is still added.
        boolean beaconTimeout = beaconScanTimes.isExpired();
        boolean wifiTimeout = wifiScanTimes.isExpired();

        if (beaconTimeout && wifiTimeout) {
            beaconScanTimes.timestamps.clear();
            wifiScanTimes.timestamps.clear();
            listener.onError(CalibrationManager.Code.TIMEOUT);
        }

        // Y is flipped against the building height, so with height 50 a mark at y 10 is stored as
        // 40. Stored positions and the ground-truth event both use the flipped value.
        double mapHeight = request.getBuilding().getDimensions().getHeight();
        CartesianCoordinate auxPoint = new CartesianCoordinate(
                coordinate.getX(),
                mapHeight - coordinate.getY()
        );

        long now = System.currentTimeMillis();

        if (!segments.isEmpty()) {
            CalibrationPoint lastCalibrationPoint = this.segments.get(this.segments.size() - 1);

            lastCalibrationPoint.endPosition = auxPoint;
            lastCalibrationPoint.endTime = now;
        }
        PointMessage.PointBuilder positionBuilder = PointMessage.newBuilder()
                .setX((float) auxPoint.getX())
                .setY((float) auxPoint.getY());

        SensorEvent2.Builder builder = SensorEvent2.newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .setGt(positionBuilder);

        dataSink.addEvents((SensorEvent2) builder.build());

        CalibrationPoint calibrationPoint = new CalibrationPoint();
        calibrationPoint.startTime = now;
        calibrationPoint.startPosition = auxPoint;
        segments.add(calibrationPoint);
        segmentCount = this.segments.size();

        // The second-to-last segment has just been closed. Its straight-line length over its
        // duration gives the speed: for example, (0,0) to (3,4) over 2000 ms reports 5 / 2 = 2.5.
        // The length is then added to the running total.
        if (segments.size() > 1) {
            CalibrationPoint lastCalibrationPoint = segments.get(segments.size() - 2);
            double distance = GeometryUtils.distance(lastCalibrationPoint.startPosition, lastCalibrationPoint.endPosition);
            double elapsedSeconds = (lastCalibrationPoint.endTime - lastCalibrationPoint.startTime) / 1000.0;
            listener.onSpeedUpdate((float) (distance / elapsedSeconds));
            totalDistance += distance;
            listener.onDistanceCalibratedUpdate(totalDistance);
        }
        return true;
    }

    public final void checkListener() {
        if (this.listener == null) {
            throw new RuntimeException("CalibrationListener is null");
        }
    }

    // enough points with some scan data, and the scanners have not both timed out while running
    public boolean hasEnoughScans() {
        return (segments.size() >= 2 && !hasNoScans(segments)) &&
                (!started || (!beaconScanTimes.isExpired() || !wifiScanTimes.isExpired()));
    }

    /**
     * A flag turns true once any segment holds a non-empty Wi-Fi or BLE scan, so the result is
     * true only when no segment has a single reading of either kind. An empty list gives true.
     */
    public final boolean hasNoScans(List<CalibrationPoint> segments) {
        boolean beaconNoScans = false;
        boolean wifiNoScans = false;
        for (CalibrationPoint segment : segments) {
            if (!wifiNoScans) {
                for (WifiScanResults wifiScan : segment.wifiScans) {
                    if (wifiScan.results.size() > 0) {
                        wifiNoScans = true;
                    }
                }
            }
            if (!beaconNoScans) {
                for (BleData bleScan : segment.bleScans) {
                    if (bleScan.beacons.size() > 0) {
                        beaconNoScans = true;
                    }
                }
            }
        }
        return !beaconNoScans && !wifiNoScans;
    }

    /**
     * On success, it counts over the first segmentCount segments the total readings, the distinct
     * BSSIDs and the distinct beacon keys.
     */
    public CalibrationReport buildReport() {
        if (hasEnoughScans()) {
            float totalDistance = 0.0f;
            // The last segment is still open and has no end position, so only the first
            // segmentCount - 1 segments add their length.
            for (int i = 0; i < segmentCount - 1; i++) {
                CalibrationPoint segment = segments.get(i);
                totalDistance += GeometryUtils.distance(segment.startPosition, segment.endPosition);
            }


            int totalWifi = 0;
            for (int i = 0; i < segmentCount; i++) {
                CalibrationPoint segment = segments.get(i);

                for (WifiScanResults wifiScans : segment.wifiScans) {
                    totalWifi += wifiScans.results.size();
                }
            }

            int totalBle = 0;
            for (int i = 0; i < segmentCount; i++) {
                CalibrationPoint segment = segments.get(i);
                for (BleData bleData : segment.bleScans) {
                    totalBle += bleData.beacons.size();
                }
            }

            Set<String> bssids = new HashSet<>();
            for (int i = 0; i < segmentCount; i++) {
                CalibrationPoint segment = segments.get(i);
                for (WifiScanResults wifiScans : segment.wifiScans) {
                    for (ScanResult wifiResult : wifiScans.results) {
                        bssids.add(wifiResult.BSSID);
                    }
                }
            }
            int wifiAPs = bssids.size();

            Set<Long> deviceCodes = new HashSet<>();
            for (int i = 0; i < segmentCount; i++) {
                CalibrationPoint segment = segments.get(i);
                for (BleData bleData : segment.bleScans) {
                    for (Beacon beacon : bleData.beacons) {
                        // Beacons are told apart by SdkUtils.computeBeaconKey, so two beacons with
                        // the same key count once.
                        deviceCodes.add((long) SdkUtils.computeBeaconKey(beacon));
                    }
                }
            }
            int bleDevices = deviceCodes.size();

            return new CalibrationReport(totalDistance, segmentCount, totalWifi, totalBle, wifiAPs, bleDevices);

        } else {
            // Causes are checked in order. Both scanners expired gives TIMEOUT; no readings at all
            // gives EMPTY_SCAN; two or more segments gives UNKNOWN; anything else gives
            // NOT_ENOUGH_SCANS, for example a single segment that has readings.
            CalibrationManager.Code cause = null;
            if (beaconScanTimes.isExpired() && wifiScanTimes.isExpired()) {
                cause = CalibrationManager.Code.TIMEOUT;
            } else if (hasNoScans(segments)) {
                cause = CalibrationManager.Code.EMPTY_SCAN;
            } else if (segments.size() >= 2) {
                cause = CalibrationManager.Code.UNKNOWN;
            } else {
                cause = CalibrationManager.Code.NOT_ENOUGH_SCANS;
            }
            return new CalibrationReport(cause);
        }
    }


    /**
     * Logs each step as an inertial event and estimates walking speed over windows of at least one
     * second.
     */
    @Override
    public void onPedometer(PedometerEvent event) {
        float x = event.x;
        float y = event.y;
        float z = event.yaw;


        long timeStamp = System.currentTimeMillis();


        if (!this.segments.isEmpty() && this.started) {
            checkListener();

            SensorEvent2.Builder builder = SensorEvent2.newBuilder();
            MotionPose.MotionPoseBuilder motionPose = MotionPose.newBuilder();

            // The motion probability field carries the previous event's step length, because
            // stepLength is only refreshed at the end of this method.
            motionPose.setMotionProb(this.stepLength);
            motionPose.setX(x);
            motionPose.setY(y);
            motionPose.setYaw(z);

            builder.setTimestamp(timeStamp);
            builder.setInertial(motionPose);

            SensorEvent2 sensorEvent = (SensorEvent2) builder.build();
            dataSink.addEvents(sensorEvent);

            long timeWindow = timeStamp - lastStepTime;

            CartesianCoordinate auxPoint = new CartesianCoordinate(x, y);

            // The first step only opens a window, and later steps within a second add stepLength
            // times the distance moved since the previous step. Once a second or more has passed,
            // the accumulated distance over the elapsed time is reported (1.5 over 1500 ms gives
            // 1.0) and the window restarts without adding this step's move.
            if (lastStepTime != 0 && timeWindow >= 1000) {
                listener.onPedometerSpeedUpdate((float) (pedometerDistance / (timeWindow / 1000.0)));
                lastStepTime = timeStamp;
                pedometerDistance = 0f;

            } else if (lastStepTime == 0) {
                lastStepTime = timeStamp;
            } else {
                pedometerDistance += stepLength * auxPoint.distanceTo(lastCoordinate);
            }

            lastCoordinate = auxPoint;
        }
        // Updated even before the session starts, so the first recorded step already has a length
        // to use.
        stepLength = event.stepLength;
    }

    @Override
    public void onAccelerometer(AccelerometerEvent event) {
        // Accelerometer samples are kept only when the request asked for them; gyroscope samples
        // follow the same rule with recordGyro, and magnetometer samples are always kept.
        if (recordAcc) {
            if (!segments.isEmpty() && started) {
                CalibrationPoint calibrationPoint = this.segments.get(this.segments.size() - 1);
                calibrationPoint.accelerometerEvents.add(event);

                AccelerationData.AccelerationDataBuilder accelerationData = AccelerationData.newBuilder()
                        .setAccx(event.values[0])
                        .setAccy(event.values[1])
                        .setAccz(event.values[2]);

                SensorEvent2.Builder builder = SensorEvent2.newBuilder()
                        .setTimestamp(event.timestamp)
                        .setAccEvent(accelerationData);

                dataSink.addEvents((SensorEvent2) builder.build());
            }
        }
    }

    @Override
    public void onMagnetometer(MagnetometerEvent event) {
        if (!segments.isEmpty() && started) {
            CalibrationPoint calibrationPoint = this.segments.get(this.segments.size() - 1);
            calibrationPoint.magnetometerEvents.add(event);

            Vector3.Builder magnetometerData = Vector3.newBuilder()
                    .setMx(event.values[0])
                    .setMy(event.values[1])
                    .setMz(event.values[2]);

            SensorEvent2.Builder builder = SensorEvent2.newBuilder()
                    .setTimestamp(event.timestamp)
                    .setMag(magnetometerData);

            dataSink.addEvents((SensorEvent2) builder.build());
        }
    }

    @Override
    public void onGyroscope(GyroscopeEvent event) {
        if (recordGyro) {
            if (!segments.isEmpty() && started) {

                CalibrationPoint calibrationPoint = this.segments.get(this.segments.size() - 1);
                calibrationPoint.gyroscopeEvents.add(event);

                GyroscopeData gyroData = (GyroscopeData) GyroscopeData
                        .newBuilder()
                        .setX(event.values[0])
                        .setY(event.values[1])
                        .setZ(event.values[2])
                        .build();

                SensorEvent2.Builder builder = SensorEvent2.newBuilder()
                        .setTimestamp(event.timestamp)
                        .setGyroEvent(gyroData);

                dataSink.addEvents((SensorEvent2) builder.build());
            }
        }
    }


    @Override
    public void onBleData(BleData event) {
        // Checked before the started test, so a missing listener throws even for scans that arrive
        // before the session starts.
        checkListener();
        if (!segments.isEmpty() && started) {
            CalibrationPoint calibrationPoint = this.segments.get(this.segments.size() - 1);
            calibrationPoint.bleScans.add(event);

            SensorEvent2.Builder builder2 = SensorEvent2.newBuilder()
                    .setTimestamp(event.timestamp);


            ReadingsMessage.Builder readings = ReadingsMessage.newBuilder();
            for (Beacon beacon : event.beacons) {

                WifiSignal.Builder wifiSignal = WifiSignal.newBuilder();
                wifiSignal.setMac((long) SdkUtils.computeBeaconKey(beacon));
                // RSSI is stored as its absolute value, so -70 becomes 70. The mac field holds the
                // beacon key from SdkUtils.computeBeaconKey.
                wifiSignal.setRssi(Math.abs(beacon.getRssi()));
                beacon.getRssi();
                Math.abs(beacon.getRssi());
                readings.addReadings((WifiSignal) wifiSignal.build());
            }
            builder2.setBle((ReadingsMessage) readings.build());

            dataSink.addEvents((SensorEvent2) builder2.build());

        }

        // keep each distinct beacon seen during the session
        for (Beacon beacon : event.beacons) {
            long beaconKey = SdkUtils.computeBeaconKey(beacon);
            String uuid = beacon.getId1().toString();
            MacLayoutMessage.Builder beaconInfoBuilder = MacLayoutMessage.newBuilder();
            beaconInfoBuilder.setMac(beaconKey);
            MacLayoutMessage beaconInfo = (MacLayoutMessage) beaconInfoBuilder.setLayout(uuid).build();
            // Duplicates are decided by message equality, so the same key with a different UUID is
            // stored as a new entry.
            if (!beaconStore.beacons.contains(beaconInfo)) {
                beaconStore.beacons.add(beaconInfo);
            }
        }

        // remember when a non-empty scan arrived
        if (!new ArrayList<>(event.beacons).isEmpty()) {
            beaconScanTimes.record();
        }

        // The listener hears about every scan, including empty ones and those that arrive before
        // the start.
        listener.onBleScanned(event.beacons.size());
    }


    @Override
    public void onWifiScanResults(WifiScanResults event) {
        checkListener();
        if (!segments.isEmpty() && started) {
            CalibrationPoint calibrationPoint = this.segments.get(this.segments.size() - 1);
            calibrationPoint.wifiScans.add(event);

            SensorEvent2.Builder builder2 = SensorEvent2.newBuilder()
                    .setTimestamp(event.timestamp);


            ReadingsMessage.Builder readings = ReadingsMessage.newBuilder();

            // At most 90 results per scan go into the event. Null results and results without a
            // BSSID are skipped and do not count toward the limit.
            int maxScans = 90;
            int i = 0;

            for (ScanResult scan : event.results) {
                if (i < maxScans && scan != null && scan.BSSID != null) {
                    WifiSignal.Builder wifiSignal = WifiSignal.newBuilder();
                    // The BSSID is read as a hex number with its colons removed, so
                    // "AA:BB:CC:00:11:22" becomes 0xAABBCC001122.
                    wifiSignal.setMac(Long.parseLong(scan.BSSID.replace(":", ""), 16));
                    wifiSignal.setRssi(Math.abs(scan.level));
                    Math.abs(scan.level);
                    readings.addReadings((WifiSignal) wifiSignal.build());
                    ++i;
                }
            }
            builder2.setWifi(readings);

            dataSink.addEvents((SensorEvent2) builder2.build());

            int availableScans = event.results.size();
        }

        // keep each distinct access point seen during the session
        for (ScanResult scan : event.results) {
            long mac = Long.parseLong(scan.BSSID.replace(":", ""), 16);
            String ssid = scan.SSID;
            int frequency = scan.frequency;
            WifiSsidMessage.Builder wifiInfoBuilder = WifiSsidMessage.newBuilder();
            wifiInfoBuilder.setMac(mac);
            // Frequencies strictly between 4900 and 5900 MHz mark the 5 GHz band, so 5180 gives
            // true and 2412 gives false.
            wifiInfoBuilder.setIs5GHz(frequency > 4900 && frequency < 5900);
            WifiSsidMessage wifiInfo = (WifiSsidMessage) wifiInfoBuilder.setSsid(ssid).build();
            // As with beacons, message equality decides duplicates, so one BSSID seen with a
            // different SSID adds a second entry.
            if (!wifiStore.accessPoints.contains(wifiInfo)) {
                wifiStore.accessPoints.add(wifiInfo);
            }
        }

        // remember when a non-empty scan arrived
        if (!event.results.isEmpty()) {
            wifiScanTimes.record();
        }

        listener.onWifiScanned(event.results.size());
    }

    /**
     * Builds the metadata from the start time and the normalized device id, plus the OS release
     * and API level, the default BLE, Wi-Fi and virtual MAC policies, the accelerometer flag and
     * one ProximityUuidMessage per beacon filter UUID.
     */
    public final void sendStart(String deviceId1, List<BeaconFilter> beaconFilters, boolean accelerometer) {
        DeviceConfig.DeviceConfigBuilder baseParams = DeviceConfig.newBuilder()
                .setDeviceId(startTime)
                .setDeviceVendor(deviceId1)
                .setOsVersion("Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT)
                .setSdkVersion("Android 3.31.1")
                .setUseBle(DefaultPolicy.useBle)
                .setUseWifi(DefaultPolicy.useWifi)
                .setUseAccelerometer(accelerometer);
        for (BeaconFilter beaconFilter : beaconFilters) {
            baseParams.addBeaconFilters((ProximityUuidMessage) ProximityUuidMessage.newBuilder().setProximityUuid(beaconFilter.getUuid()).build());
        }
        baseParams.setEnableWifiVirtualMacSupport(DefaultPolicy.wifiVirtualMacSupport);
        dataSink.setMetadata((DeviceConfig) baseParams.build());
    }



    /**
     * Altimeter samples are not recorded; pressure reaches the scan through onBeaconEvent.
     */
    @Override
    public void onAltimeter(AltimeterEvent event) {

    }

    @Override
    public void onBeaconEvent(BeaconEvent event) {
        if (!segments.isEmpty() && started) {
            CalibrationPoint calibrationPoint = this.segments.get(this.segments.size() - 1);
            calibrationPoint.beaconEvents.add(event);

            // Each beacon event is stored in the open segment and logged as a barometer reading of
            // its pressure.
            Float pressureValue = event.pressure;
            PressureMessage pressureMessage = (PressureMessage) PressureMessage.newBuilder().setPressure(pressureValue).build();

            SensorEvent2.Builder builder = SensorEvent2.newBuilder()
                    .setTimestamp(event.timestamp)
                    .setBarometer(pressureMessage);

            dataSink.addEvents((SensorEvent2) builder.build());
        }
    }

    /**
     * Location fixes are ignored during calibration.
     */
    @Override
    public void onLocationUpdated(Location location) {

    }

    /**
     * External AR positions are ignored as well.
     */
    @Override
    public void onExternalArPosition(ExternalArPosition arPosition) {

    }

}

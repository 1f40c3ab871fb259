/*
 * Runs one calibration recording at a time and manages calibrations stored on the device and on
 * the server. start() sets the shared DefaultPolicy flags, sends a command to CalibrationService,
 * creates a CalibrationSession and registers it with scanDispatcher; add() appends points; stop()
 * unregisters the session and returns a report; save() trims the recorded events and writes them
 * to a .calib file. Session operations synchronize on this manager, and most call checkSession()
 * first, so they throw until start() has run and again after cancel(). Remote operations go
 * through DaoProvider.client, and enable/disable recompute the set of used calibration ids and
 * patch it back.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import es.zaltaren.sdk.calibration.CalibrationListener;
import es.zaltaren.sdk.calibration.CalibrationManager;
import es.zaltaren.sdk.calibration.CalibrationRequest;
import es.zaltaren.sdk.calibration.internal.CalibrationService;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.calibration.CalibrationReport;
import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.model.calibration.RemoteCalibration;
import es.zaltaren.sdk.model.calibration.ScansType;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.utils.Handler;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session-bound state lives in session and request; the remaining fields are collaborators
 * fixed by the constructor, apart from being public and reassignable.
 */
public class CalibrationManagerImpl implements CalibrationManager {

    /**
     * Only stores the collaborators; session and request stay null until start() is called.
     */
    public CalibrationManagerImpl(
            long sessionId,
            String impersonatedToken,
            CalibrationOptions config,
            TimeWindow<Beacon> beaconSource,
            TimeWindow<ScanResult> wifiSource,
            CalibrationStorage storage,
            CalibrationUploader uploader,
            StorageManager storageManager,
            ExternalArStore scanDispatcher,
            DefaultPolicy scanSettings) {
        this.sessionId = sessionId;
        this.impersonatedToken = impersonatedToken;
        this.config = config;
        this.beaconSource = beaconSource;
        this.wifiSource = wifiSource;
        this.storage = storage;
        this.uploader = uploader;
        this.storageManager = storageManager;
        this.scanDispatcher = scanDispatcher;
        this.scanSettings = scanSettings;
    }

    public final long sessionId;
    public String impersonatedToken;
    public CalibrationOptions config;
    /**
     * Null before start() and after cancel(); checkSession() tests this field to guard the session
     * operations.
     */
    public CalibrationSession session;
    public ExternalArStore scanDispatcher;
    /**
     * Set by start() and read by add() and start() to get the building whose frame points are
     * converted into.
     */
    public CalibrationRequest request;
    public CalibrationStorage storage;
    public TimeWindow<Beacon> beaconSource;
    public TimeWindow<ScanResult> wifiSource;
    public CalibrationUploader uploader;
    public StorageManager storageManager;
    public DefaultPolicy scanSettings;

    public final void checkSession() {
        if (session == null) {
            throw new IllegalStateException(
                    "You must invoke start before invoke any operation. If cancel is invoked then the calibration is no " +
                    "longer valid, so most of the operations over the calibration will dispatch an " +
                    "IllegalArgumentException, check JavaDoc");
        }

    }

    /**
     * Builds a converter from the building's dimensions, center and rotation on each call and
     * turns the geographic coordinate into the building's Cartesian frame before the session
     * stores it; the boolean comes from session.addCoordinate.
     */
    @Override public synchronized boolean add(Coordinate geographicalCoordinate) {
        checkSession();
        Building building = request.getBuilding();
        return session.addCoordinate(new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation())
                .toCartesianCoordinate(geographicalCoordinate));
    }

    /**
     * Drops the last recorded point and the most recent ground truth event, then ends recording
     * through stop(), so the returned report reflects the shortened data and recording does not
     * resume.
     */
    @Override public synchronized CalibrationReport removeLast() {
        checkSession();
        CalibrationSession current = session;
        if (!current.segments.isEmpty()) {
            current.started = false;
            List<CalibrationPoint> points = current.segments;
            points.remove(points.size() - 1);
        }
        // Resyncs the visible point count to the list, which discards any earlier undoPoint steps;
        // for example 5 points undone to 4, then removeLast, leaves 4 points and a count of 4.
        current.segmentCount = current.segments.size();
        if (current.dataSink.getEventsCount() > 0) {
            if (current.started) {
                current.started = false;
            }
            // Drop the most recent ground truth scan
            for (int index = current.dataSink.getEventsCount() - 1; index >= 0; index--) {
                // Searching backwards from the end means only the newest GT event is removed; BLE,
                // WiFi and older GT events stay in the sink.
                if (current.dataSink.getEvent(index).getEventInfoCase() == SensorEvent2.EventInfoCase.GT) {
                    current.dataSink.removeEvents(index);
                    break;
                }
            }
        }
        // stop() is synchronized on the same monitor, so this nested call re-enters the lock this
        // method already holds.
        return stop();
    }

    /**
     * Works only with a session that is not recording and returns null otherwise. It lowers
     * segmentCount without touching the stored points and never goes below 2: a count of 3 becomes
     * 2, a count of 2 stays 2.
     */
    @Override public synchronized CalibrationReport undoPoint() {
        if(session != null && !session.started) {
            if (session.segmentCount > 2) {
                session.segmentCount--;
            }
            return session.buildReport();
        } else {
            return null;
        }
    }

    /**
     * The inverse of undoPoint, capped at the number of stored points: with 5 points and a count
     * of 3 the count becomes 4, and at 5 it stays 5.
     */
    @Override public synchronized CalibrationReport redoPoint() {
        if(session != null && !session.started) {
            if (session.segmentCount < session.segments.size()) {
                session.segmentCount++;
            }
            return session.buildReport();
        } else {
            return null;
        }
    }

    /**
     * After stop(), the listener and state handler are detached and the session is dropped, so
     * later checkSession() calls throw until start() is called again.
     */
    @Override public synchronized void cancel() {
        checkSession();
        stop();
        session.listener = null;
        session.calibrationStateHandler = null;
        session = null;
    }

    /**
     * Not synchronized. With a session it marks the session as not recording and reports the
     * WiFi-scanning error to the listener, if one is set; without a session it does nothing.
     */
    @Override public void cancelOngoingCalibrationForWiFiScanning() {
        if(session != null) {
            session.started = false;
            CalibrationListener calibrationListener = session.listener;
            if(calibrationListener != null){
                calibrationListener.onError(Code.WIFI_SCANNING_DEACTIVATED);
            }
        }
    }

    /**
     * Same as the WiFi-scanning case, but reports the throttling error code.
     */
    @Override public void cancelOngoingCalibrationForWifiThrottling(){
        if(session != null) {
            session.started = false;
            CalibrationListener calibrationListener = session.listener;
            if(calibrationListener != null){
                calibrationListener.onError(Code.WIFI_THROTTLED);
            }
        }
    }

    /**
     * Entries with no file or a file that no longer exists are skipped; the boolean returned by
     * File.delete is ignored.
     */
    @Override public void delete(List<LocalCalibration> localCalibrations) {
        for(LocalCalibration localCalibration : localCalibrations) {
            File calib = localCalibration.getFile();
            if(calib != null && calib.exists()) {
                calib.delete();
            }
        }
    }

    /**
     * Fetches the building's current calibrations first. An empty list is reported as success with
     * null; otherwise the used ids minus those to disable are sent with the newest updatedAt time.
     * For example, used {a, b, c} with b disabled sends {a, c}.
     */
    @Override public void disableCalibrations(
            final Building building,
            final List<RemoteCalibration> calibrationsToDisable,
            final Handler<Object> removeHandler) {
        fetchCalibrations(building, new HandlerCallback<List<RemoteCalibration>>(removeHandler) {
            @Override public void onSuccess(List<RemoteCalibration> currentCalibrations) {
                if (currentCalibrations.isEmpty()) {
                    removeHandler.onSuccess(null);
                    return;
                }
                Date latestDate = latestUpdatedAt(currentCalibrations);
                List<String> finalCalibrations = selectCalibrationIds(currentCalibrations,
                        Collections.<RemoteCalibration>emptyList(),
                        calibrationsToDisable);
                DaoProvider.client.patchMarkedBuilding(building.getIdentifier(), latestDate.getTime(), finalCalibrations, removeHandler);
            }
        });
    }

    /**
     * An empty list returns at once and never calls removeHandler. Otherwise it sends a body of
     * the form {"building_id": id, "calibration_ids": [...]}, with the building id also filling
     * the endpoint's path argument, and delivers the answer through a MainThreadHandler.
     */
    @Override public void delete(
            final Building building,
            final List<RemoteCalibration> calibrationsToDelete,
            final Handler<Object> removeHandler) {
        if (calibrationsToDelete.isEmpty()) {
            return;
        }
        CacheRepositoryFacade repository = DaoProvider.client;
        final String buildingIdentifier = building.getIdentifier();
        try {
            ApiRequest deleteRequest = new ApiRequest<>(repository.requestSender, ApiEndpoints.DELETE_CALIBRATIONS, null);
            JSONObject body = new JSONObject();
            body.put("building_id", buildingIdentifier);
            JSONArray calibrationIds = new JSONArray();
            for (RemoteCalibration calibration : calibrationsToDelete) {
                calibrationIds.put(calibration.getIdentifier());
            }
            body.put("calibration_ids", calibrationIds);
            deleteRequest.request(body.toString(), new String[]{buildingIdentifier}, new MainThreadHandler(repository, removeHandler));
        } catch (JSONException e) {
            // Only a failure while building the JSON body reaches this branch; request errors are
            // left to the MainThreadHandler.
            removeHandler.onFailure(ErrorFactory.unreadableJsonError(e));
        }
    }

    @Override
    public LocalCalibration getCurrentCalibration() {
        // Needs an active session, so it throws before start() and after cancel().
        checkSession();
        return session.localCalibration;
    }

    /**
     * The six fetch methods differ only in endpoint and scan type: CALIBRATION_SCANS returns all
     * scans of the floor. A null floor or handler returns silently without calling the handler.
     */
    @Override public void fetchBleScans(Floor floor, Handler<List<CalibrationScans>> handler) {
        if(floor == null || handler == null) {
            return;
        }
        DaoProvider.client.fetchScans(ApiEndpoints.CALIBRATION_SCANS, floor, ScansType.BLE, handler);
    }

    @Override public void fetchWifiScans(Floor floor, Handler<List<CalibrationScans>> handler) {
        if(floor == null || handler == null) {
            return;
        }
        DaoProvider.client.fetchScans(ApiEndpoints.CALIBRATION_SCANS, floor, ScansType.WIFI, handler);
    }

    @Override public void fetchGtScans(Floor floor, Handler<List<CalibrationScans>> handler) {
        if(floor == null || handler == null) {
            return;
        }
        DaoProvider.client.fetchScans(ApiEndpoints.CALIBRATION_SCANS, floor, ScansType.GT, handler);
    }

    /**
     * The "Active" variants use USED_CALIBRATION_SCANS instead, with the same silent return on
     * null arguments.
     */
    @Override public void fetchActiveBleScans(Floor floor, Handler<List<CalibrationScans>> handler) {
        if(floor == null || handler == null) {
            return;
        }
        DaoProvider.client.fetchScans(ApiEndpoints.USED_CALIBRATION_SCANS, floor, ScansType.BLE, handler);
    }

    @Override public void fetchActiveWifiScans(Floor floor, Handler<List<CalibrationScans>> handler) {
        if(floor == null || handler == null) {
            return;
        }
        DaoProvider.client.fetchScans(ApiEndpoints.USED_CALIBRATION_SCANS, floor, ScansType.WIFI, handler);
    }

    @Override public void fetchActiveGtScans(Floor floor, Handler<List<CalibrationScans>> handler) {
        if(floor == null || handler == null) {
            return;
        }
        DaoProvider.client.fetchScans(ApiEndpoints.USED_CALIBRATION_SCANS, floor, ScansType.GT, handler);
    }

    /**
     * Requests the building's calibration list with a SERVER_FIRST cache strategy and parses each
     * element with RemoteCalibrationParser. The response is cached as building/calibrations.json
     * in the model cache and reaches the handler through a MainThreadHandler.
     */
    @Override
    public void fetchCalibrations(Building building, Handler<List<RemoteCalibration>> handler) {
        CacheRepositoryFacade repository = DaoProvider.client;
        String[] pathArguments = new String[1];
        // The building identifier both fills the single path argument of the endpoint and names
        // the cache path.
        String buildingIdentifier = pathArguments[0] = building.getIdentifier();
        String path = SdkUtils.buildingPath(buildingIdentifier, "calibrations.json");
        HttpApiClient client = repository.requestSender;
        ApiEndpoints.ApiPath endpoint = ApiEndpoints.CALIBRATIONS;
        ServerConfig serverConfig = repository.storage;
        // The cache is read only after the storage is prepared.
        serverConfig.prepare();
        FileStorage modelCache = serverConfig.modelCache;
        RemoteCalibrationParser calibrationParser = new RemoteCalibrationParser();
        JsonListParser listParser = new JsonListParser<>(calibrationParser);
        JsonRequest getRequest = new JsonRequest<>(client, endpoint, path, modelCache, null, new JsonResponseReader(), listParser, "fetchCalibrations");
        TaskManager dispatcher = repository.networkFetcher;
        // SERVER_FIRST is merged over default request options, so only the cache strategy differs
        // from the defaults.
        NetworkOptions options = new NetworkOptionsImpl.Builder()
                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build();
        dispatcher.enqueue(new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(options),
                new MainThreadHandler(repository, handler), getRequest, pathArguments, repository.context);
    }

    /**
     * True from start() until stop(), cancel(), removeLast() or one of the WiFi cancel methods
     * clears started.
     */
    @Override public synchronized boolean isCalibrating() {
        return session != null && session.started;
    }

    @Override
    public synchronized LocalCalibration save() throws IOException {
        checkSession();
        CalibrationSession current = session;
        if (!current.buildReport().isValid()) {
            throw new IllegalStateException("No valid calibration, check the report before save");
        }
        // The final point is removed from the list before writing, and segmentCount is resynced to
        // the shorter list.
        List<CalibrationPoint> points = current.segments;
        points.remove(points.size() - 1);
        current.segmentCount = current.segments.size();
        BuildingScanMessage.Builder builder = current.dataSink;
        // The BLE layouts and WiFi SSIDs collected by the session's stores go into the message
        // together with the end time in milliseconds.
        builder.addAllBleLayouts(current.beaconStore.beacons);
        builder.addAllWifiSsids(current.wifiStore.accessPoints);
        builder.setEndTimestamp(System.currentTimeMillis());
        List<SensorEvent2> scans = new ArrayList<>(builder.getEventsList());
        int firstGt = -1;
        int lastGt = -1;
        // Finds the first and last GT event positions: for events [BLE, GT, WIFI, GT, BLE] these
        // are 1 and 3, so the events at positions 1 to 3 are kept.
        for (int index = 0; index < scans.size(); index++) {
            if (scans.get(index).getEventInfoCase() == SensorEvent2.EventInfoCase.GT) {
                if (firstGt == -1) {
                    firstGt = index;
                }
                lastGt = index;
            }
        }
        // Keep only the scans from the first to the last ground truth scan
        builder.clearEvents();
        builder.addAllEvents(scans.subList(firstGt, lastGt + 1));
        // The file is named after the local calibration with a .calib suffix, which is the suffix
        // upload() selects on.
        String filename = current.localCalibration.getFilename();
        File directory = storageManager.storage.directory;
        File file = new File(directory, filename + ".calib");
        FileOutputStream fileStream = null;
        OutputStream dataStream = null;
        try {
            // writeDelimitedTo prefixes the message with its length, so the file holds one
            // length-delimited BuildingScanMessage.
            fileStream = new FileOutputStream(file);
            dataStream = new DataOutputStream(fileStream);
            ((BuildingScanMessage) builder.build()).writeDelimitedTo(dataStream);
            current.localCalibration.createFile(storageManager.storage.directory);
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dataStream != null) {
                try {
                    dataStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The session stays open after saving; only cancel() clears it.
        return session.localCalibration;
    }

    /**
     * Unregisters the session under the dispatcher's lock, the same lock start() takes to register
     * it, so scan delivery and removal do not interleave. It then clears the shared policy
     * filters, sends the service its stop command and returns a fresh report.
     */
    @Override public synchronized CalibrationReport stop() {
        checkSession();
        ExternalArStore dispatcher = scanDispatcher;
        CalibrationSession current = session;
        synchronized (dispatcher) {
            dispatcher.listeners.remove(current);
        }
        final Context context = config.context;
        // Replaces the shared policy's filter list with a new empty list instead of clearing the
        // existing one.
        DefaultPolicy.instance.filters = new ArrayList<>();
        Intent intent = new Intent(context, CalibrationService.class);
        intent.putExtra("command", 2);
        context.startService(intent);

        session.started = false;
        CalibrationReport report = session.buildReport();
        return report;
    }

    @Override
    public synchronized void start(CalibrationRequest calibrationRequest, Coordinate geographicalCoordinate, CalibrationListener listener) {
        request = calibrationRequest;
        Context context = config.context;

        DefaultPolicy.useWifi = calibrationRequest.isRecordWifi();
        DefaultPolicy.useBle = calibrationRequest.isRecordBle();
        DefaultPolicy.locationUpdatesEnabled = false;
        DefaultPolicy.calibrationMode = true;
        Intent intent = new Intent(context, CalibrationService.class);
        intent.putExtra("command", 1);
        context.startService(intent);

        // Beacon filters come from the building's custom fields; this filtered copy only feeds
        // scanSettings and the virtual MAC flag, while the session receives the request as passed
        // in.
        CalibrationRequest newCalibrationRequest =
                CalibrationRequest.newBuilder(calibrationRequest).beaconFilters(
                        BuildingCustomFieldsUtils.getBeaconFiltersFromCustomFields(calibrationRequest.getBuilding())).build();

        List<Identifier> identifiers = SdkUtils.toIdentifiers(newCalibrationRequest.getBeaconFilters());
        scanSettings.filters = identifiers;
        DefaultPolicy.wifiVirtualMacSupport = BuildingCustomFieldsUtils.isWifiVirtualMacSupportEnabled(newCalibrationRequest.getBuilding());
        session = new CalibrationSession(sessionId, new ArrayList<CalibrationPoint>(), impersonatedToken, calibrationRequest, beaconSource, wifiSource, this);
        synchronized (scanDispatcher) {
            scanDispatcher.listeners.add(session);
        }
        // The counters are reset so that distance and scan timing for this recording start from
        // zero.
        session.started = true;
        session.listener = listener;
        session.lastStepTime = 0L;
        session.lastCoordinate = null;
        session.totalDistance = 0f;
        session.pedometerDistance = 0f;
        session.beaconScanTimes.timestamps.clear();
        session.wifiScanTimes.timestamps.clear();

        // The coordinate passed to start() becomes the first point, converted the same way as in
        // add().
        Building building = request.getBuilding();
        session.addCoordinate(new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation())
                .toCartesianCoordinate(geographicalCoordinate));

    }

    /**
     * Only files ending in .calib are uploaded, grouped by floor. Each floor gets one uploadFloor
     * call, and hasMore is false only for the last one. With no .calib files nothing is sent and
     * the handler is never called.
     */
    @Override public void upload(List<LocalCalibration> localCalibrations,
            Handler<List<LocalCalibration>> handler) {
        CalibrationUploader calibrationUploader = uploader;
        ArrayList<LocalCalibration> calibrationFiles = new ArrayList<>();
        for (LocalCalibration calibration : localCalibrations) {
            if (calibration.getFilename().endsWith(".calib")) {
                calibrationFiles.add(calibration);
            }
        }
        if (!calibrationFiles.isEmpty()) {
            // Floor ids in order of first appearance, each listed once
            ArrayList<Integer> floorIds = new ArrayList<>();
            for (LocalCalibration calibration : calibrationFiles) {
                int floorId = calibration.getFloorId();
                if (!floorIds.contains(Integer.valueOf(floorId))) {
                    floorIds.add(Integer.valueOf(floorId));
                }
            }
            int uploadedFloors = 0;
            for (Integer floorIdValue : floorIds) {
                int floorId = floorIdValue;
                boolean hasMore = true;
                uploadedFloors++;
                ArrayList<LocalCalibration> floorCalibrations = new ArrayList<>();
                ArrayList<File> floorFiles = new ArrayList<>();
                for (LocalCalibration calibration : calibrationFiles) {
                    if (calibration.getFloorId() == floorId) {
                        floorCalibrations.add(calibration);
                        floorFiles.add(calibration.getFile());
                    }
                }
                // The building id of the first file is used for every floor and is parsed as an
                // int.
                int buildingId = Integer.valueOf(calibrationFiles.get(0).getBuildingIdentifier());
                if (uploadedFloors == floorIds.size()) {
                    hasMore = false;
                }
                calibrationUploader.uploadFloor(buildingId, floorId, hasMore, floorFiles, floorCalibrations, handler);
            }
        }
    }

    @Override public List<LocalCalibration> getSavedCalibrations() {
        CalibrationStorage calibrationStorage = this.storage;
        // Each file accepted by CalibFileFilter in the storage directory becomes one
        // LocalCalibration, in listFiles order.
        File[] files = calibrationStorage.directory.listFiles(new CalibFileFilter(calibrationStorage));
        ArrayList<LocalCalibration> savedCalibrations = new ArrayList<>();
        for (File file : files) {
            savedCalibrations.add(new LocalCalibration(file));
        }
        return savedCalibrations;
    }

    /**
     * Starts from the epoch and keeps only strictly later dates: updatedAt values of 10, 30 and 20
     * seconds after the epoch give 30 seconds.
     */
    private Date latestUpdatedAt(List<RemoteCalibration> currentCalibrations) {
        Date latestDate = new Date(0);
        for (RemoteCalibration calibration : currentCalibrations) {
            Date updatedAt = calibration.getUpdatedAt();
            if (updatedAt.after(latestDate)) {
                latestDate = updatedAt;
            }
        }
        return latestDate;
    }

    /** Collects the identifiers of the calibrations in use, adds the identifiers of the added calibrations
     * and excludes the identifiers of the calibrations to remove */
    private List<String> selectCalibrationIds(List<RemoteCalibration> currentCalibrations,
            List<RemoteCalibration> added, List<RemoteCalibration> toRemove) {
        // The set removes duplicates, so the order of the returned list is not defined. Removals
        // run last and therefore win over additions, and calibrations that are not marked used are
        // dropped: current a (used) and b (unused), with b added and a removed, gives [b].
        Set<String> finalCalibrationList = new HashSet<>();
        for (RemoteCalibration calibration : currentCalibrations) {
            if (calibration.isUsed()) {
                finalCalibrationList.add(calibration.getIdentifier());
            }
        }
        for (RemoteCalibration calibration : added) {
            finalCalibrationList.add(calibration.getIdentifier());
        }
        for (RemoteCalibration calibration : toRemove) {
            finalCalibrationList.remove(calibration.getIdentifier());
        }
        return new ArrayList<>(finalCalibrationList);
    }

    /**
     * Mirrors disableCalibrations: an empty fetch reports success with null; otherwise the used
     * ids plus those to enable are patched with the newest updatedAt time.
     */
    @Override
    public void enableCalibrations(final Building building, final List<RemoteCalibration> calibrationsToEnable,
            final Handler<Object> addHandler) {
        fetchCalibrations(building, new HandlerCallback<List<RemoteCalibration>>(addHandler) {
            @Override public void onSuccess(List<RemoteCalibration> data) {
                if (data.isEmpty()) {
                    addHandler.onSuccess(null);
                    return;
                }
                Date latestDate = latestUpdatedAt(data);
                List<String> finalCalibrations = selectCalibrationIds(data, calibrationsToEnable,
                        Collections.<RemoteCalibration>emptyList());
                DaoProvider.client.patchMarkedBuilding(building.getIdentifier(), latestDate.getTime(), finalCalibrations, addHandler);
            }
        });
    }
}

/*
 * Fetches a floor's BLE calibration scans from the server when run. On success it stores them as
 * scan points on the data manager, then passes them to the caller's handler. It builds a JSON
 * request for the floor's ble_scans.json path from the repository's client, storage cache, reader
 * and mapper. It asks for server-first caching and enqueues the request on the repository's task
 * manager with the floor identifier. The response reaches scansCallback through a
 * MainThreadHandler wrapper.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.utils.Handler;

public class CalibrationBleScansTask implements Runnable {

    public final DataManager manager;
    public final Floor floor;
    public final Handler callback;
    public final Building building;

    public CalibrationBleScansTask(DataManager manager,
                                   Floor floor,
                                   Handler callback,
                                   Building building) {
        this.manager = manager;
        this.floor = floor;
        this.callback = callback;
        this.building = building;
    }

    @Override
    public void run() {
        CacheRepositoryFacade repository = manager.repository;
        String[] floorIdentifiers = new String[1];
        Floor requestedFloor = floor;
        // Only onSuccess is overridden, so failures go through whatever HandlerCallback does with
        // the wrapped callback.
        HandlerCallback scansCallback = new HandlerCallback(callback) {
            @Override
            public void onSuccess(Object result) {
                CalibrationScans bleScans = (CalibrationScans) result;
                // Scan points are stored before the caller is told, so the manager already holds
                // them when the caller's onSuccess runs.
                DataManager.setScanPoints(manager,
                        bleScans,
                        building,
                        floor);
                callback.onSuccess(bleScans);
            }
        };
        String path = SdkUtils.floorPath(requestedFloor.getBuildingIdentifier(), requestedFloor.getIdentifier(), "ble_scans.json");
        HttpApiClient apiClient = repository.requestSender;
        ApiEndpoints.ApiPath method = ApiEndpoints.BLE_CALIBRATION_SCANS;
        ServerConfig session = repository.storage;
        // The storage is prepared before its cache is read, so the request uses the current
        // cache.
        session.prepare();
        FileStorage requestContext = session.modelCache;
        JsonResponseReader parser = new JsonResponseReader();
        ResultMapper mapper = new ResultMapper();
        // The null slot is the database cache, not used for these scans.
        JsonRequest request = new JsonRequest<>(apiClient, method, path, requestContext, null, parser, mapper, "fetchCalibrationBleScans");
        TaskManager requestExecutor = repository.networkFetcher;
        NetworkOptions options = new NetworkOptionsImpl.Builder()
                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build();
        // Options start from the builder defaults, and the server-first strategy is merged over
        // them.
        RequestOptionsImpl requestOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(options);
        MainThreadHandler repositoryCallback = new MainThreadHandler(repository, scansCallback);
        // This one-element array is how the floor identifier is passed to enqueue.
        floorIdentifiers[0] = requestedFloor.getIdentifier();
        requestExecutor.enqueue(requestOptions, repositoryCallback, request, floorIdentifiers, repository.context);
    }
}

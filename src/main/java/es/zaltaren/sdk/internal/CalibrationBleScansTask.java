package es.zaltaren.sdk.internal;

import config.RequestOptionsFactory;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.utils.Handler;

/**
 * Fetches the calibration BLE scans of one floor, converts them to points, then reports them to
 * the callback.
 */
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
        DataRepository repository = manager.repository;
        String[] floorIdentifiers = new String[1];
        Floor requestedFloor = floor;
        HandlerCallback scansCallback = new HandlerCallback(callback) {
            @Override
            public void onSuccess(Object result) {
                BleScans bleScans = (BleScans) result;
                // Points are built before the callback runs, so the caller sees the scans only
                // after conversion.
                DataManager.convertScansToPoints(manager,
                        bleScans,
                        building,
                        floor);
                callback.onSuccess(bleScans);
            }
        };
        String path = InternalUtils.buildPath(requestedFloor.getBuildingIdentifier(), requestedFloor.getIdentifier(), "ble_scans.json");
        ApiClient apiClient = repository.apiClient;
        HttpMethod.Kind method = HttpMethod.GET;
        SessionProvider session = (SessionProvider) repository.session;
        // The session is prepared before its request context is read, so the request uses the
        // current context.
        session.prepare();
        RequestContext requestContext = session.requestContext;
        BleScansParser parser = new BleScansParser();
        BleScansMapper mapper = new BleScansMapper();
        // The null slot is the request body, not used for this GET.
        ApiRequest request = new ApiRequest<>(apiClient, method, path, requestContext, null, parser, mapper, "fetchCalibrationBleScans");
        RequestExecutor requestExecutor = repository.requestExecutor;
        NetworkOptions options = new NetworkOptionsImpl.Builder()
                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build();
        RequestOptionsImpl requestOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(options);
        RepositoryCallback repositoryCallback = new RepositoryCallback(repository, scansCallback);
        // The floor identifier is passed to the executor alongside the request.
        floorIdentifiers[0] = requestedFloor.getIdentifier();
        requestExecutor.execute(requestOptions, repositoryCallback, request, floorIdentifiers, repository.callbackExecutor);
    }
}

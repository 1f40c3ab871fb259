/*
 * When run, builds and enqueues one JSON request. The repository supplies the API client, storage
 * cache and network fetcher, the path points at the floor's wifi_scans.json, and the cache
 * strategy is server first. Results arrive through a callback that records them as the data
 * manager's scan points, then hands them to the handler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.utils.Handler;

/**
 * Task that fetches the calibration wifi scans of a floor
 */
public class WifiScansFetchTask implements Runnable {
    public final DataManager owner;
    public final Floor floor;
    public final Handler<CalibrationScans> handler;
    public final Building building;


    public WifiScansFetchTask(DataManager owner, Floor floor, Handler<CalibrationScans> handler, Building building) {
        this.owner = owner;
        this.floor = floor;
        this.handler = handler;
        this.building = building;
    }

    @Override
    public void run() {
        CacheRepositoryFacade repository = owner.repository;
        String[] floorIds = new String[1];
        HandlerCallback callback = new HandlerCallback(handler) {
            @Override
            public void onSuccess(Object result) {
                CalibrationScans scans = (CalibrationScans) result;
                // Scan points are stored before the handler runs, so the data manager already
                // holds them when the handler is notified. Failures go to HandlerCallback, since
                // onFailure is not overridden here.
                DataManager.setScanPoints(owner, scans, building, floor);
                handler.onSuccess(scans);
            }
        };
        String path = SdkUtils.floorPath(floor.getBuildingIdentifier(), floor.getIdentifier(), "wifi_scans.json");
        HttpApiClient apiClient = repository.requestSender;
        ApiEndpoints.ApiPath type = ApiEndpoints.WIFI_CALIBRATION_SCANS;
        ServerConfig serverConfig = repository.storage;
        // Must run before reading the cache, which is taken from the storage just after.
        serverConfig.prepare();
        FileStorage modelCache = serverConfig.modelCache;
        JsonRequest request = new JsonRequest<>(apiClient, type, path, modelCache, null,
                new JsonResponseReader(), new ResultMapper(), "fetchCalibrationWifiScans");
        TaskManager requestExecutor = repository.networkFetcher;
        NetworkOptions options = new NetworkOptionsImpl.Builder()
                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build();
        // Merges the default request options with network options whose only setting is the
        // SERVER_FIRST cache strategy.
        RequestOptionsImpl requestOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(options);
        MainThreadHandler repositoryCallback = new MainThreadHandler(repository, callback);
        // The floor id goes into a one-element array that is passed to enqueue together with the
        // request.
        floorIds[0] = floor.getIdentifier();
        requestExecutor.enqueue(requestOptions, repositoryCallback, request, floorIds, repository.context);
    }
}

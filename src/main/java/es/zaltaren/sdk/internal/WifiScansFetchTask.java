package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.utils.Handler;

import requestsupport.RequestOptionsFactory;

/**
 * Task that fetches the calibration wifi scans of a floor
 */
public class WifiScansFetchTask implements Runnable {
    public final DataManager owner;
    public final Floor floor;
    public final Handler<WifiScansResult> handler;
    public final Building building;


    public WifiScansFetchTask(DataManager owner, Floor floor, Handler<WifiScansResult> handler, Building building) {
        this.owner = owner;
        this.floor = floor;
        this.handler = handler;
        this.building = building;
    }

    @Override
    public void run() {
        CacheRepositoryFacade repository = owner.repository;
        String[] floorIds = new String[1];
        // On success the scans are first converted to points for this building and floor, then
        // handed to the caller's handler.
        HandlerCallback callback = new HandlerCallback(handler) {
            @Override
            public void onSuccess(Object result) {
                WifiScansResult scans = (WifiScansResult) result;
                DataManager.convertScansToPoints(owner, scans, building, floor);
                handler.onSuccess(scans);
            }
        };
        // The scans are requested from the floor's "wifi_scans.json" resource under its building
        // and floor identifiers.
        String path = ResourcePaths.forFloor(floor.getBuildingIdentifier(), floor.getIdentifier(), "wifi_scans.json");
        ApiClient apiClient = repository.apiClient;
        ResponseTypes.Type type = ResponseTypes.CALIBRATION_WIFI_SCANS;
        SessionManager sessionManager = (SessionManager) repository.sessionProvider;
        // Must run before reading the credentials, which are taken from the session manager just
        // after.
        sessionManager.ensureInitialized();
        Credentials credentials = sessionManager.credentials;
        ApiRequest request = new ApiRequest<>(apiClient, type, path, credentials, null,
                new JsonResponseReader(), new ResultMapper(), "fetchCalibrationWifiScans");
        RequestExecutor requestExecutor = repository.requestExecutor;
        // SERVER_FIRST asks the server before any cached copy, so fresh scans are preferred.
        NetworkOptions options = new NetworkOptionsImpl.Builder()
                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build();
        RequestOptionsImpl requestOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(options);
        RepositoryCallback repositoryCallback = new RepositoryCallback(repository, callback);
        // The floor identifier is passed separately as the single-element id array expected by the
        // executor.
        floorIds[0] = floor.getIdentifier();
        requestExecutor.execute(requestOptions, repositoryCallback, request, floorIds, repository.dispatcher);
    }
}

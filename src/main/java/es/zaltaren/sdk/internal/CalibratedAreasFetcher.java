/*
 * Loads the calibrated areas of one floor and hands them to a caller's handler, with every point
 * converted to geographic coordinates. run() builds a JSON list request for the floor's
 * calibrated_areas.json path. It queues the request on the repository's TaskManager with a
 * server-first cache strategy and routes the result through a MainThreadHandler to an inner
 * HandlerCallback. That callback rebuilds each area with Point objects before calling the caller's
 * onSuccess.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;

public class CalibratedAreasFetcher implements Runnable {
    public final DataManager facade;
    public final Floor floor;
    public final Handler callback;
    public final Building building;

    @Override
    public void run() {
        CacheRepositoryFacade repository = this.facade.repository;

        String[] strArr = new String[1];
        Floor currentFloor = this.floor;
        HandlerCallback resultHandler = new HandlerCallback(callback) {
            @Override
            public void onSuccess(Object obj) {
                List list = (List) obj;
                Building building = CalibratedAreasFetcher.this.building;
                Floor floor = CalibratedAreasFetcher.this.floor;
                ArrayList arrayList = new ArrayList();
                // One converter, built from the building's dimensions, center and rotation, is
                // reused for every point of every area.
                CoordinateConverter coordinateConverter = new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation());
                for (CartesianCalibrationArea calibratedArea : (List<CartesianCalibrationArea>) list) {
                    ArrayList<Point> arrayList2 = new ArrayList<>();
                    for (CartesianCoordinate cartesianCoordinate : calibratedArea.points) {
                        // The y axis is flipped against the building height before conversion:
                        // with height 50 and y 10, the converter receives y 40. The Point still
                        // keeps the original, unflipped cartesian coordinate.
                        arrayList2.add(new Point(floor.getBuildingIdentifier(), floor.getIdentifier(), coordinateConverter.toCoordinate(new CartesianCoordinate(cartesianCoordinate.getX(), building.getDimensions().getHeight() - cartesianCoordinate.getY())), cartesianCoordinate));
                    }
                    // Each area is copied through its builder with only the points replaced.
                    arrayList.add(new CartesianCalibrationArea(new CartesianCalibrationArea.CartesianCalibrationAreaBuilder(calibratedArea).withPoints(arrayList2)));
                }
                CalibratedAreasFetcher.this.callback.onSuccess(arrayList);
            }
        };
        String path = SdkUtils.floorPath(currentFloor.getBuildingIdentifier(), currentFloor.getIdentifier(), "calibrated_areas.json");
        HttpApiClient apiClient = repository.requestSender;
        ApiEndpoints.ApiPath endpoint = ApiEndpoints.FLOOR_CALIBRATED_AREA;
        ServerConfig serverConfig = repository.storage;
        // The storage is prepared before its cache is read so the request uses the current cache.
        serverConfig.prepare();
        FileStorage modelCache = serverConfig.modelCache;
        JsonResponseReader responseFilter = new JsonResponseReader();
        CalibratedAreaParser areaParser = new CalibratedAreaParser();
        JsonListParser listParser = new JsonListParser<>(areaParser);
        // The response is stored in the storage's model cache and parsed as a list of calibrated
        // areas.
        JsonRequest dataLoader = new JsonRequest<>(apiClient, endpoint, path, modelCache, null, responseFilter, listParser, "fetchCalibratedArea");
        TaskManager taskManager = repository.networkFetcher;
        NetworkOptions options = new NetworkOptionsImpl.Builder()
                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build();
        // Server-first caching is passed as the options merged into a default RequestOptionsImpl.
        RequestOptionsImpl networkOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(options);
        MainThreadHandler repositoryHandler = new MainThreadHandler(repository, resultHandler);
        // The floor identifier is the only identifier given to the queued task.
        strArr[0] = currentFloor.getIdentifier();
        taskManager.enqueue(networkOptions, repositoryHandler, dataLoader, strArr, repository.context);
    }

    /**
     * building supplies the geometry and floor supplies the identifiers for every converted point.
     */
    public CalibratedAreasFetcher(DataManager dataManager, Floor floor, Handler handler, Building building) {
        this.facade = dataManager;
        this.floor = floor;
        this.callback = handler;
        this.building = building;
    }
}

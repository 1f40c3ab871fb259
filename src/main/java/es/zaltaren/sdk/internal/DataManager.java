/*
 * Implements the SDK's communication entry points by turning each request into work for the shared
 * cache repository facade or for a private background thread. Most public methods check their
 * arguments and return false at once when they are unusable. Otherwise they return true after
 * wrapping the caller's handler in a MainThreadHandler bound to the repository. Deprecated
 * overloads that take a Map convert it with NetworkConfigParser and forward to the
 * CommunicationConfig overload, and overloads without options forward a default
 * CommunicationConfigImpl. Tasks posted to the worker handler run one at a time, in posting order.
 * Static helpers at the end add categories and converted coordinates to fetched models.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.CommunicationConfig;
import es.zaltaren.sdk.communication.CommunicationConfigImpl;
import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.communication.HttpRequestExecutor;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.directions.DistanceAlgorithm;
import es.zaltaren.sdk.location.AssetTrackingOptions;
import es.zaltaren.sdk.location.DiagnosticsOptions;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.OutdoorLocationOptions;
import es.zaltaren.sdk.location.RouteAdjustment;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.PoiWithDistance;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.cartography.ZaltarenTile;
import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.configuration.RemoteConfig;
import es.zaltaren.sdk.model.geofencing.EventAction;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.organization.OrganizationTheme;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataManager implements CommunicationManager {

    public static final int ZERO = 0;
    /**
     * Used only to locate the tiles directory, in getTileFromBuilding and invalidateTiles.
     */
    public final Context context;
    /**
     * Facade shared by nearly every request. Its requestSender, storage, networkFetcher and
     * context are read directly to build JSON requests, and every MainThreadHandler made here is
     * bound to it.
     */
    public final CacheRepositoryFacade repository;
    /**
     * Not final. invalidateCache clears it, and it has the same ServerConfig type that the JSON
     * request builders cast the facade's storage to.
     */
    public ServerConfig storageProvider;
    /**
     * Handler on the DataManagerThread looper. Everything posted to it, including the 30-second
     * event retries, runs one task at a time on that single thread.
     */
    public final Handler workerHandler;

    /**
     * The thread is started before its Handler is built, because getLooper needs a started
     * HandlerThread; each DataManager built this way owns its own worker thread.
     */
    public DataManager(Context context, CacheRepositoryFacade cacheRepositoryFacade, ServerConfig storageProvider) {
        this.context = context;
        this.repository = cacheRepositoryFacade;
        this.storageProvider = storageProvider;
        HandlerThread handlerThread = new HandlerThread("DataManagerThread");
        handlerThread.start();
        this.workerHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Static bridge that lets the lambda in sendCollection reach the private upload method; it
     * only forwards.
     */
    public static void postTrackingData(DataManager dataManager, Collection collection, es.zaltaren.sdk.utils.Handler handler) {
        dataManager.uploadTrackingData(collection, handler);
    }

    /**
     * Static bridge that lets the lambda in postRemoteConfigRequest reach the private
     * loadRemoteConfig.
     */
    public static void requestRemoteConfig(DataManager dataManager, LocationRequest locationRequest, MainThreadHandler callbackHandler) {
        dataManager.loadRemoteConfig(locationRequest, callbackHandler);
    }

    @Override
    public boolean createOccurrenceForEvent(ZaltarenEvent zaltarenEvent, es.zaltaren.sdk.utils.Handler<EventOccurrence> handler) {
        if (zaltarenEvent == null || handler == null) {
            return false;
        }
        final EventOccurrence eventOccurrence = new EventOccurrence(zaltarenEvent.getId(), ZaltarenSdk.getDeviceID());
        final es.zaltaren.sdk.utils.Handler callbackHandler = new MainThreadHandler(this.repository, handler);
        RetryOnFailureHandler retryHandler = new RetryOnFailureHandler<EventOccurrence>(callbackHandler) {
            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                // Retry after 30 seconds
                DataManager.this.workerHandler.postDelayed(new EventOccurrenceSendTask(DataManager.this, eventOccurrence, callbackHandler), 30000L);
            }
        };
        return this.workerHandler.post(new EventOccurrenceSendTask(this, eventOccurrence, retryHandler));
    }

    @Override
    @Deprecated
    public boolean eventClicked(EventOccurrence eventOccurrence, es.zaltaren.sdk.utils.Handler<EventOccurrence> handler) {
        // The deprecated click and conversion overloads all end in updateOccurrence with a fixed
        // action.
        return updateOccurrence(eventOccurrence, EventAction.EVENT_CLICKED, handler);
    }

    @Override
    @Deprecated
    public boolean eventClicked(EventOccurrence eventOccurrence, Map<String, Object> map, es.zaltaren.sdk.utils.Handler<EventOccurrence> handler) {
        return updateOccurrence(eventOccurrence, EventAction.EVENT_CLICKED, handler);
    }

    @Override
    @Deprecated
    public boolean eventConverted(EventOccurrence eventOccurrence, es.zaltaren.sdk.utils.Handler<EventOccurrence> handler) {
        return updateOccurrence(eventOccurrence, EventAction.EVENT_CONVERTED, handler);
    }

    @Override
    @Deprecated
    public boolean eventConverted(EventOccurrence eventOccurrence, Map<String, Object> map, es.zaltaren.sdk.utils.Handler<EventOccurrence> handler) {
        return updateOccurrence(eventOccurrence, EventAction.EVENT_CONVERTED, handler);
    }

    @Override
    @Deprecated
    public boolean eventSeen(ZaltarenEvent zaltarenEvent, es.zaltaren.sdk.utils.Handler<EventOccurrence> handler) {
        // Seen events create a new occurrence through createOccurrenceForEvent, including its
        // single delayed retry.
        return createOccurrenceForEvent(zaltarenEvent, handler);
    }

    @Override
    @Deprecated
    public boolean eventSeen(ZaltarenEvent zaltarenEvent, Map<String, Object> map, es.zaltaren.sdk.utils.Handler<EventOccurrence> handler) {
        return createOccurrenceForEvent(zaltarenEvent, handler);
    }

    @Override
    public boolean fetchAllPOIsFromUser(CommunicationConfig communicationConfig, es.zaltaren.sdk.utils.Handler<Collection<Poi>> handler) {
        if (handler == null) {
            return false;
        }
        MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, handler);
        NetworkOptions networkOptions = communicationConfig == null ? null : communicationConfig.getNetworkOptions();
        CacheRepositoryFacade cacheRepositoryFacade = this.repository;
        RequestOptionsImpl requestOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(networkOptions);
        ListResultCallback allPoisCallback = new ListResultCallback(this, callbackHandler, callbackHandler);
        HttpApiClient httpApiClient = cacheRepositoryFacade.requestSender;
        ServerConfig configProvider = (ServerConfig) cacheRepositoryFacade.storage;
        // prepare() runs before modelCache is read, an order that every JSON request built in this
        // class keeps. The model cache and the path all_pois/all_pois.json are then handed to the
        // JsonRequest together.
        configProvider.prepare();
        FileStorage clientConfig = configProvider.modelCache;
        JsonRequest jsonRequest = new JsonRequest<>(httpApiClient, ApiEndpoints.POI_LIST, "all_pois/all_pois.json", clientConfig, null, new JsonResponseReader(), new JsonListParser<>(new PoiJsonParser()), "fetchAllUserPois");
        // An empty argument array is passed here, whereas the per-building requests pass the
        // building identifier.
        cacheRepositoryFacade.networkFetcher.enqueue(requestOptions, new MainThreadHandler(cacheRepositoryFacade, allPoisCallback), jsonRequest, new String[0], cacheRepositoryFacade.context);
        return true;
    }

    @Override
    public boolean fetchAllPOIsFromUser(es.zaltaren.sdk.utils.Handler<Collection<Poi>> handler) {
        // Same request as the overload above, but with a fresh CommunicationConfigImpl, so real
        // default options are merged instead of null.
        CommunicationConfig communicationConfig = new CommunicationConfigImpl();
        if (handler == null) {
            return false;
        }
        MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, handler);
        NetworkOptions networkOptions = communicationConfig.getNetworkOptions();
        CacheRepositoryFacade cacheRepositoryFacade = this.repository;
        RequestOptionsImpl requestOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(networkOptions);
        ListResultCallback allPoisCallback = new ListResultCallback(this, callbackHandler, callbackHandler);
        HttpApiClient httpApiClient = cacheRepositoryFacade.requestSender;
        ServerConfig configProvider = (ServerConfig) cacheRepositoryFacade.storage;
        configProvider.prepare();
        FileStorage clientConfig = configProvider.modelCache;
        JsonRequest jsonRequest = new JsonRequest<>(httpApiClient, ApiEndpoints.POI_LIST, "all_pois/all_pois.json", clientConfig, null, new JsonResponseReader(), new JsonListParser<>(new PoiJsonParser()), "fetchAllUserPois");
        cacheRepositoryFacade.networkFetcher.enqueue(requestOptions, new MainThreadHandler(cacheRepositoryFacade, allPoisCallback), jsonRequest, new String[0], cacheRepositoryFacade.context);
        return true;
    }

    @Override
    @Deprecated
    public boolean fetchBuildingInfo(Building building, es.zaltaren.sdk.utils.Handler<BuildingInfo> handler) {
        // Forwards options built from an empty NetworkOptionsImpl builder. building must be
        // non-null, because its identifier is read before any check.
        return fetchBuildingInfo(building.getIdentifier(), new CommunicationConfigImpl(new NetworkOptionsImpl.Builder().build()), handler);
    }

    @Override
    @Deprecated
    public boolean fetchBuildingInfo(Building building, Map<String, Object> map, es.zaltaren.sdk.utils.Handler<BuildingInfo> handler) {
        return fetchBuildingInfo(building.getIdentifier(), NetworkConfigParser.INSTANCE.toCommunicationConfig(map), handler);
    }

    @Override
    public boolean fetchBuildings(es.zaltaren.sdk.utils.Handler<Collection<Building>> handler) {
        // Forwards a default CommunicationConfigImpl, which the target requires because it reads
        // the options directly.
        return fetchBuildings(new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchBuildings(Map<String, Object> map, es.zaltaren.sdk.utils.Handler<Collection<Building>> handler) {
        return fetchBuildings(NetworkConfigParser.INSTANCE.toCommunicationConfig(map), handler);
    }

    @Override
    public boolean fetchCalibratedArea(Building building, Floor floor, es.zaltaren.sdk.utils.Handler<Collection<CalibrationArea>> handler) {
        // Returns false when building or floor is null. Otherwise CalibratedAreasFetcher runs on
        // the worker thread, and its result collection is copied into a new ArrayList before it
        // reaches the caller's handler.
        HandlerCallback areaCallback = new HandlerCallback(handler) {
            @Override
            public void onSuccess(Object obj) {
                Collection collection = (Collection) obj;
                handler.onSuccess(new ArrayList<>(collection));
            }
        };
        if (building != null && floor != null) {
            MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, areaCallback);
            return this.workerHandler.post(new CalibratedAreasFetcher(this, floor, callbackHandler, building));
        }
        return false;
    }

    @Override
    public boolean fetchCalibrationBleScans(Building building, Floor floor, es.zaltaren.sdk.utils.Handler<CalibrationScans> handler) {
        // Same pattern as fetchCalibratedArea, using CalibrationBleScansTask; the scans object is
        // passed on as it is.
        HandlerCallback scansCallback = new HandlerCallback(handler) {
            @Override
            public void onSuccess(Object obj) {
                CalibrationScans scans = (CalibrationScans) obj;
                handler.onSuccess(scans);
            }
        };
        if (building != null && floor != null) {
            MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, scansCallback);
            return this.workerHandler.post(new CalibrationBleScansTask(this, floor, callbackHandler, building));
        }
        return false;
    }

    @Override
    public boolean fetchCalibrationWifiScans(Building building, Floor floor, es.zaltaren.sdk.utils.Handler<CalibrationScans> handler) {
        // Wi-Fi counterpart of fetchCalibrationBleScans, running WifiScansFetchTask on the worker
        // thread.
        HandlerCallback scansCallback = new HandlerCallback(handler) {
            @Override
            public void onSuccess(Object obj) {
                CalibrationScans scans = (CalibrationScans) obj;
                handler.onSuccess(scans);
            }
        };
        if (building != null && floor != null) {
            MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, scansCallback);
            return this.workerHandler.post(new WifiScansFetchTask(this, floor, callbackHandler, building));
        }
        return false;
    }

    @Override
    public boolean fetchClosestPOIs(Location location, String filter, int count, DistanceAlgorithm distanceAlgorithm, es.zaltaren.sdk.utils.Handler<Collection<PoiWithDistance>> handler) {
        if (location == null || handler == null) {
            return false;
        }
        // An outdoor location reports error 4023 to the handler and execution stops here.
        // The fetch below does not run, so the handler gets only the failure.
        if (!location.isIndoor()) {
            String m = "Only INDOOR locations allowed, the given location is: " + location;
            // The error carries the generic illegal-argument message, and the text naming the
            // location goes into the DETAILED_MESSAGE extra.
            SdkError.Builder errorBuilder = ErrorFactory.createBaseError();
            errorBuilder.code = 4023;
            errorBuilder.message = "The request could not be performed due to an illegal argument in the caller method.";
            if (m == null) {
                m = "";
            }
            errorBuilder.extras.putString("DETAILED_MESSAGE", m);
            handler.onFailure(new SdkError(errorBuilder));
            return true;
        }
        // A null algorithm is replaced by HAVERSINE before the ordinal check in the callback.
        final DistanceAlgorithm selectedAlgorithm = distanceAlgorithm == null ? DistanceAlgorithm.HAVERSINE : distanceAlgorithm;
        NetworkOptions networkOptions = new NetworkOptionsImpl.Builder().setPreloadImages(Boolean.FALSE).build();
        CommunicationConfigImpl communicationConfig = new CommunicationConfigImpl(networkOptions);
        fetchIndoorPOIsFromBuilding(location.getBuildingIdentifier(), communicationConfig, new HandlerCallback(handler) {
            @Override
            public void onSuccess(Object obj) {
                Collection collection = (Collection) obj;
                Collection emptyResult = new ArrayList<>();
                // When the chosen algorithm's ordinal is 0, findNearbyPois receives the whole
                // fetched collection along with filter, count and location. Any other algorithm
                // gives the handler an empty list.
                Collection result = selectedAlgorithm.ordinal() == 0 ? SdkUtils.findNearbyPois(collection, filter, count, location) : emptyResult;
                handler.onSuccess(result);
            }
        });
        return true;
    }

    @Override
    @Deprecated
    public boolean fetchEventsFromBuilding(Building building, es.zaltaren.sdk.utils.Handler<Collection<ZaltarenEvent>> handler) {
        // building must be non-null; its identifier is forwarded with a default config.
        return fetchEventsFromBuilding(building.getIdentifier(), new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchEventsFromBuilding(Building building, Map<String, Object> map, es.zaltaren.sdk.utils.Handler<Collection<ZaltarenEvent>> handler) {
        return fetchEventsFromBuilding(building.getIdentifier(), NetworkConfigParser.INSTANCE.toCommunicationConfig(map), handler);
    }

    @Override
    @Deprecated
    public boolean fetchFloorsFromBuilding(Building building, es.zaltaren.sdk.utils.Handler<Collection<Floor>> handler) {
        // Like fetchBuildingInfo, this forwards options from an empty NetworkOptionsImpl builder
        // rather than a default CommunicationConfigImpl.
        return fetchFloorsFromBuilding(building.getIdentifier(), new CommunicationConfigImpl(new NetworkOptionsImpl.Builder().build()), handler);
    }

    @Override
    @Deprecated
    public boolean fetchFloorsFromBuilding(Building building, Map<String, Object> map, es.zaltaren.sdk.utils.Handler<Collection<Floor>> handler) {
        return fetchFloorsFromBuilding(building.getIdentifier(), NetworkConfigParser.INSTANCE.toCommunicationConfig(map), handler);
    }

    @Override
    public boolean fetchGeofencesFromBuilding(Building building, es.zaltaren.sdk.utils.Handler<List<Geofence>> handler) {
        // Forwards a default config to the overload that loads geofences on the worker thread.
        return fetchGeofencesFromBuilding(building, new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchGeofencesFromBuilding(Building building, Map<String, Object> map, es.zaltaren.sdk.utils.Handler<List<Geofence>> handler) {
        return fetchGeofencesFromBuilding(building, NetworkConfigParser.INSTANCE.toCommunicationConfig(map), handler);
    }

    @Override
    public boolean fetchIndoorPOIFromBuilding(String poiIdentifier, String buildingIdentifier, CommunicationConfig communicationConfig, es.zaltaren.sdk.utils.Handler<Poi> handler) {
        if (handler == null || poiIdentifier == null || poiIdentifier.isEmpty() || buildingIdentifier == null || buildingIdentifier.isEmpty()) {
            return false;
        }
        FetchOptionsHolder fetchOptionsHolder = new FetchOptionsHolder();
        if (communicationConfig != null) {
            fetchOptionsHolder.options = communicationConfig.getNetworkOptions();
        }
        PoiLookupHandler poiLookupHandler = new PoiLookupHandler(this, handler, poiIdentifier, handler);
        this.repository.fetchBuildingIndoorPois(buildingIdentifier, poiIdentifier, fetchOptionsHolder.build(), new PoiListCallback(this, poiLookupHandler, poiIdentifier, fetchOptionsHolder, poiLookupHandler));
        return true;
    }

    @Override
    public boolean fetchIndoorPOIFromBuilding(String poiIdentifier, String buildingIdentifier, es.zaltaren.sdk.utils.Handler<Poi> handler) {
        CommunicationConfig communicationConfig = new CommunicationConfigImpl();
        if (!poiIdentifier.isEmpty() && !buildingIdentifier.isEmpty()) {
            FetchOptionsHolder fetchOptionsHolder = new FetchOptionsHolder();
            fetchOptionsHolder.options = communicationConfig.getNetworkOptions();
            PoiLookupHandler poiLookupHandler = new PoiLookupHandler(this, handler, poiIdentifier, handler);
            this.repository.fetchBuildingIndoorPois(buildingIdentifier, poiIdentifier, fetchOptionsHolder.build(), new PoiListCallback(this, poiLookupHandler, poiIdentifier, fetchOptionsHolder, poiLookupHandler));
            return true;
        }
        return false;
    }

    @Override
    @Deprecated
    public boolean fetchIndoorPOIsFromBuilding(Building building, es.zaltaren.sdk.utils.Handler<Collection<Poi>> handler) {
        // building must be non-null; forwards its identifier with a default config.
        return fetchIndoorPOIsFromBuilding(building.getIdentifier(), new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchIndoorPOIsFromBuilding(Building building, Map<String, Object> map, es.zaltaren.sdk.utils.Handler<Collection<Poi>> handler) {
        return fetchIndoorPOIsFromBuilding(building.getIdentifier(), NetworkConfigParser.INSTANCE.toCommunicationConfig(map), handler);
    }

    @Override
    public boolean fetchMapFromFloor(Floor floor, CommunicationConfig communicationConfig, es.zaltaren.sdk.utils.Handler<Bitmap> handler) {
        if (floor == null || handler == null) {
            return false;
        }
        MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, handler);
        CacheRepositoryFacade cacheRepositoryFacade = this.repository;
        NetworkOptions networkOptions = communicationConfig.getNetworkOptions();
        RequestOptionsImpl requestOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(networkOptions);
        cacheRepositoryFacade.fetchBuildingImage(floor.getBuildingIdentifier(), floor.getMapUrl(), requestOptions, new MainThreadHandler(cacheRepositoryFacade, callbackHandler));
        return true;
    }

    @Override
    public boolean fetchMapFromFloor(Floor floor, es.zaltaren.sdk.utils.Handler<Bitmap> handler) {
        // Forwards a default config, which fetchMapFromFloor needs because it reads the options
        // without a null check.
        return fetchMapFromFloor(floor, new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchMapFromFloor(Floor floor, Map<String, Object> map, es.zaltaren.sdk.utils.Handler<Bitmap> handler) {
        return fetchMapFromFloor(floor, NetworkConfigParser.INSTANCE.toCommunicationConfig(map), handler);
    }

    @Override
    public boolean fetchOrganizationTheme(es.zaltaren.sdk.utils.Handler<OrganizationTheme> handler) {
        if (handler == null) {
            return false;
        }
        MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, handler);
        CacheRepositoryFacade cacheRepositoryFacade = this.repository;
        OrganizationTheme cachedTheme = cacheRepositoryFacade.requestSender.session.organizationTheme;
        if (cachedTheme == null) {
            // Not cached yet: authenticate first, then fetch the theme
            GraphLoadCallback themeCallback = new GraphLoadCallback(cacheRepositoryFacade, callbackHandler, callbackHandler);
            // Locking the facade serializes this credentials call with the one in
            // validateUserCredentials, which locks the same object.
            synchronized (cacheRepositoryFacade) {
                cacheRepositoryFacade.requestSender.withCredentials(new StringResponseAdapter(cacheRepositoryFacade, themeCallback));
            }
        } else {
            cacheRepositoryFacade.deliverOrganizationTheme(callbackHandler, cachedTheme);
        }
        return true;
    }

    @Override
    @Deprecated
    public boolean fetchOutdoorPOIsFromBuilding(Building building, es.zaltaren.sdk.utils.Handler<Collection<Poi>> handler) {
        // building must be non-null; its identifier is forwarded with a default config.
        return fetchOutdoorPOIsFromBuilding(building.getIdentifier(), new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchOutdoorPOIsFromBuilding(Building building, Map<String, Object> map, es.zaltaren.sdk.utils.Handler<Collection<Poi>> handler) {
        return fetchOutdoorPOIsFromBuilding(building.getIdentifier(), NetworkConfigParser.INSTANCE.toCommunicationConfig(map), handler);
    }

    @Override
    public boolean fetchPoiCategories(es.zaltaren.sdk.utils.Handler<Collection<PoiCategory>> handler) {
        // Forwards a default config to the overload that goes through fetchPoiCategoriesWith.
        return fetchPoiCategories(new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchPoiCategories(Map<String, Object> map, es.zaltaren.sdk.utils.Handler<Collection<PoiCategory>> handler) {
        return fetchPoiCategories(NetworkConfigParser.INSTANCE.toCommunicationConfig(map), handler);
    }

    @Override
    public boolean fetchPoiCategoryIcon(PoiCategory poiCategory, boolean selected, CommunicationConfig communicationConfig, es.zaltaren.sdk.utils.Handler<Bitmap> handler) {
        if (poiCategory == null || handler == null) {
            return false;
        }
        MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, handler);
        CacheRepositoryFacade cacheRepositoryFacade = this.repository;
        NetworkOptions networkOptions = communicationConfig.getNetworkOptions();
        RequestOptionsImpl requestOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(networkOptions);
        cacheRepositoryFacade.loadPoiCategoryIcon(poiCategory, selected, requestOptions, new MainThreadHandler(cacheRepositoryFacade, callbackHandler), new BitmapStreamReader());
        return true;
    }

    @Override
    public boolean fetchPoiCategoryIcon(PoiCategory poiCategory, boolean selected, es.zaltaren.sdk.utils.Handler<Bitmap> handler) {
        return fetchPoiCategoryIcon(poiCategory, selected, new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchPoiCategoryIconNormal(PoiCategory poiCategory, Map<String, Object> map, es.zaltaren.sdk.utils.Handler<Bitmap> handler) {
        // The Normal overloads pass selected=false and the Selected overloads pass true, each with
        // a parsed or default config.
        return fetchPoiCategoryIcon(poiCategory, false, NetworkConfigParser.INSTANCE.toCommunicationConfig(map), handler);
    }

    @Override
    @Deprecated
    public boolean fetchPoiCategoryIconNormal(PoiCategory poiCategory, es.zaltaren.sdk.utils.Handler<Bitmap> handler) {
        return fetchPoiCategoryIcon(poiCategory, false, new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchPoiCategoryIconSelected(PoiCategory poiCategory, Map<String, Object> map, es.zaltaren.sdk.utils.Handler<Bitmap> handler) {
        return fetchPoiCategoryIcon(poiCategory, true, NetworkConfigParser.INSTANCE.toCommunicationConfig(map), handler);
    }

    @Override
    @Deprecated
    public boolean fetchPoiCategoryIconSelected(PoiCategory poiCategory, es.zaltaren.sdk.utils.Handler<Bitmap> handler) {
        return fetchPoiCategoryIcon(poiCategory, true, new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchRailWidth(Building building, es.zaltaren.sdk.utils.Handler<Float> handler) {
        // Delegates to the repository with the building's identifier, after null checks on both
        // arguments.
        if (handler == null || building == null) {
            return false;
        }
        this.repository.fetchRailWidth(building.getIdentifier(), new MainThreadHandler(this.repository, handler));
        return true;
    }

    @Override
    public boolean fetchRemoteConfig(LocationRequest locationRequest, es.zaltaren.sdk.utils.Handler<RemoteConfig> handler) {
        // Queues the remote configuration load on the worker thread, merging the given request
        // into the result.
        return postRemoteConfigRequest(locationRequest, handler);
    }

    @Override
    public boolean fetchRemoteConfig(es.zaltaren.sdk.utils.Handler<RemoteConfig> handler) {
        // A null request makes loadRemoteConfig build the location request from remote values
        // alone.
        return postRemoteConfigRequest((LocationRequest) null, handler);
    }

    @Override
    public boolean fetchTilesFromBuilding(String buildingIdentifier, es.zaltaren.sdk.utils.Handler<String> handler) {
        MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, handler);
        CacheRepositoryFacade cacheRepositoryFacade = this.repository;
        String tilesPath = "uploads/tiles/buildings/" + buildingIdentifier + ".zip";
        Analytics.log("Thread download tiles from building: " + buildingIdentifier, "thread_info");
        RequestOptionsImpl.Builder optionsBuilder = new RequestOptionsImpl.Builder();
        // With images preloaded and the cache strategy set to IGNORE_CACHE, the download does not
        // use a cached copy.
        optionsBuilder.preloadImages = true;
        optionsBuilder.cacheStrategy = NetworkOptions.CacheStrategy.IGNORE_CACHE;
        RequestOptionsImpl requestOptions = new RequestOptionsImpl(optionsBuilder);
        File tilesDirectory = SdkUtils.getTilesDirectory(cacheRepositoryFacade.context);
        // If the tiles directory is missing, it is created before the download is queued.
        if (!tilesDirectory.exists()) {
            tilesDirectory.mkdir();
        }
        cacheRepositoryFacade.downloadModel(tilesPath, requestOptions, new ModelDownloadHandler(cacheRepositoryFacade, buildingIdentifier, callbackHandler));
        return true;
    }

    @Override
    public HttpRequestExecutor getHttpRequestExecutor() {
        return this.repository.httpExecutor;
    }

    @Override
    public ZaltarenTile getTileFromBuilding(String buildingIdentifier, String tileSet, int x, int y, int z) {
        Analytics.log("Get Tile: " + buildingIdentifier + " " + tileSet + " " + z + " " + x + " " + y, "fetch_info");
        Context context = this.context;
        // Local tiles are stored as <tileSet>/<z>/<x>/<y>.png
        File file = new File(new File(SdkUtils.getTilesDirectory(context), buildingIdentifier), tileSet + File.separator + z + File.separator + x + File.separator + y + ".png");
        ZaltarenTile.Builder builder = file.exists() ? new ZaltarenTile.Builder().localPath(file.toString()) : new ZaltarenTile.Builder().url(ApiEndpoints.TILES.child(tileSet).child(String.valueOf(z)).child(String.valueOf(x)).child(y + ".png").getFullPath());
        ZaltarenTile build = builder.build();
        Analytics.log(build.toString(), "fetch_info");
        return build;
    }

    @Override
    public boolean prefetchPositioningInfo(CommunicationConfig communicationConfig, es.zaltaren.sdk.utils.Handler<String> handler) {
        return prefetchPositioningInfo(new ArrayList(), communicationConfig, handler);
    }

    @Override
    public boolean prefetchPositioningInfo(es.zaltaren.sdk.utils.Handler<String> handler) {
        CommunicationConfigImpl communicationConfigImpl = new CommunicationConfigImpl();
        return prefetchPositioningInfo(new ArrayList(), communicationConfigImpl, handler);
    }

    @Override
    public boolean prefetchPositioningInfo(final List<String> list, final CommunicationConfig communicationConfig, final es.zaltaren.sdk.utils.Handler<String> handler) {
        if (handler == null) {
            return false;
        }
        return this.workerHandler.post(new Runnable() {
            @Override
            public void run() {
                Analytics.log("Buildings to prefetch: " + String.valueOf(list), "fetch_info");
                Analytics.log("Thread prefetch start: " + Thread.currentThread().getName(), "thread_info");
                NetworkOptions networkOptions = communicationConfig == null ? null : communicationConfig.getNetworkOptions();
                RequestOptionsImpl requestOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(networkOptions);
                BuildingOwner buildingOwner = new BuildingOwner(list, requestOptions);
                MainThreadHandler callbackHandler = new MainThreadHandler(DataManager.this.repository, handler);
                // The owner's handler is set after construction but before the fetch starts, so it
                // is in place before the callback can run.
                buildingOwner.handler = callbackHandler;
                DataManager.this.repository.fetchBuildings(buildingOwner.options, (es.zaltaren.sdk.utils.Handler) new BuildingsPrefetchCallback(callbackHandler, buildingOwner));
            }
        });
    }

    @Override
    @Deprecated
    public boolean prefetchPositioningInfo(List<String> list, Map<String, Object> map, es.zaltaren.sdk.utils.Handler<String> handler) {
        // Deprecated overloads parse the Map into a config; the variant without a list passes an
        // empty one.
        return prefetchPositioningInfo(list, NetworkConfigParser.INSTANCE.toCommunicationConfig(map), handler);
    }

    @Override
    @Deprecated
    public boolean prefetchPositioningInfo(Map<String, Object> map, es.zaltaren.sdk.utils.Handler<String> handler) {
        CommunicationConfigImpl communicationConfigImpl = NetworkConfigParser.INSTANCE.toCommunicationConfig(map);
        return prefetchPositioningInfo(new ArrayList(), communicationConfigImpl, handler);
    }

    @Override
    public boolean prefetchPositioningInfo(List<String> list, es.zaltaren.sdk.utils.Handler<String> handler) {
        return prefetchPositioningInfo(list, new CommunicationConfigImpl(), handler);
    }

    /**
     * Queues the upload on the worker thread; the network post itself is made from there through
     * postTrackingData.
     */
    public boolean sendCollection(Collection<ScanEntry> collection, es.zaltaren.sdk.utils.Handler<Object> handler) {
        return this.workerHandler.post(() -> postTrackingData(this, collection, handler));
    }

    @Override
    public boolean updateOccurrence(EventOccurrence eventOccurrence, EventAction eventAction, es.zaltaren.sdk.utils.Handler<EventOccurrence> handler) {
        if (eventOccurrence == null || !eventOccurrence.hasId() || handler == null || eventAction == null) {
            return false;
        }
        if (eventAction.ordinal() != 0) {
            // A conversion is only accepted after a click
            if (!eventOccurrence.isClicked()) {
                return false;
            }
            if (!eventOccurrence.isConverted()) {
                eventOccurrence.convertedNow();
            }
        } else if (!eventOccurrence.isClicked()) {
            eventOccurrence.clickedNow();
        }
        final es.zaltaren.sdk.utils.Handler callbackHandler = new MainThreadHandler(this.repository, handler);
        // As in createOccurrenceForEvent, a failed first upload is retried once after 30000 ms,
        // and the retry reports to callbackHandler directly.
        RetryOnFailureHandler retryHandler = new RetryOnFailureHandler<EventOccurrence>(callbackHandler) {
            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                // Retry after 30 seconds
                DataManager.this.workerHandler.postDelayed(new EventActionUploadTask(DataManager.this, eventOccurrence, eventAction, callbackHandler), 30000L);
            }
        };
        return this.workerHandler.post(new EventActionUploadTask(this, eventOccurrence, eventAction, retryHandler));
    }

    @Override
    @Deprecated
    public boolean updateRailWidth(Building building, float f, es.zaltaren.sdk.utils.Handler<Object> handler) {
        // Widths from 1.0 to 12.0 inclusive are accepted; for example, 0.5 or 12.5 returns false
        // without making a request.
        if (building == null || f < 1.0f || f > 12.0f) {
            return false;
        }
        this.repository.updateRailWidth(building.getIdentifier(), f, new MainThreadHandler(this.repository, handler));
        return true;
    }

    @Override
    public boolean validateUserCredentials(final es.zaltaren.sdk.utils.Handler<Object> handler) {
        CacheRepositoryFacade cacheRepositoryFacade = this.repository;
        HandlerCallback credentialsCallback = new HandlerCallback<Object>(handler) {
            @Override
            public void onSuccess(Object obj) {
                DataManager.this.workerHandler.post(new StartupSyncRunnable(DataManager.this));
                handler.onSuccess(obj);
            }
        };
        synchronized (cacheRepositoryFacade) {
            cacheRepositoryFacade.requestSender.withCredentials(new StringResponseAdapter(cacheRepositoryFacade, credentialsCallback));
        }
        return true;
    }

    /**
     * Clears only storageProvider; tiles on disk stay, and invalidateTiles removes them
     * separately.
     */
    @Override
    public void invalidateCache() {
        ((ServerConfig) this.storageProvider).clear();
    }

    @Override
    public void invalidateTiles() {
        // After this deletion, getTileFromBuilding finds no local files and returns remote URLs.
        FileUtils3.deleteRecursively(SdkUtils.getTilesDirectory(this.context));
    }

    @Override
    public boolean logout(es.zaltaren.sdk.utils.Handler<Object> handler) {
        // The handler goes to the repository without a MainThreadHandler wrapper, unlike the other
        // requests here, and true is returned whatever happens.
        this.repository.logout(handler);
        return true;
    }

    @Override
    public boolean fetchBuildingInfo(String buildingIdentifier, CommunicationConfig communicationConfig, final es.zaltaren.sdk.utils.Handler<BuildingInfo> handler) {
        FetchOptionsHolder fetchOptionsHolder = new FetchOptionsHolder();
        fetchOptionsHolder.options = communicationConfig.getNetworkOptions();
        if (buildingIdentifier == null || buildingIdentifier.isEmpty() || handler == null) {
            return false;
        }
        MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, handler);
        return this.workerHandler.post(new FetchCollectionTask(this, fetchOptionsHolder, callbackHandler, buildingIdentifier));
    }

    @Override
    public boolean fetchBuildingInfo(String buildingIdentifier, es.zaltaren.sdk.utils.Handler<BuildingInfo> handler) {
        return fetchBuildingInfo(buildingIdentifier, new CommunicationConfigImpl(), handler);
    }

    @Override
    public boolean fetchBuildings(CommunicationConfig communicationConfig, es.zaltaren.sdk.utils.Handler<Collection<Building>> handler) {
        if (handler == null) {
            return false;
        }
        HandlerCallback buildingsCallback = new HandlerCallback(handler) {
            @Override
            public void onSuccess(Object obj) {
                Collection collection = (Collection) obj;
                handler.onSuccess(new ArrayList<>(collection));
            }
        };
        MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, buildingsCallback);
        CacheRepositoryFacade cacheRepositoryFacade = this.repository;
        NetworkOptions networkOptions = communicationConfig.getNetworkOptions();
        cacheRepositoryFacade.fetchBuildings(new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(networkOptions), new MainThreadHandler(cacheRepositoryFacade, callbackHandler));
        return true;
    }

    @Override
    public boolean fetchEventsFromBuilding(String buildingIdentifier, es.zaltaren.sdk.utils.Handler<Collection<ZaltarenEvent>> handler) {
        return fetchEventsFromBuilding(buildingIdentifier, new CommunicationConfigImpl(), handler);
    }

    @Override
    public boolean fetchEventsFromBuilding(String buildingIdentifier, CommunicationConfig communicationConfig, es.zaltaren.sdk.utils.Handler<Collection<ZaltarenEvent>> handler) {
        if (handler == null || buildingIdentifier == null || buildingIdentifier.isEmpty()) {
            return false;
        }
        MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, handler);
        CacheRepositoryFacade cacheRepositoryFacade = this.repository;
        NetworkOptions networkOptions = communicationConfig.getNetworkOptions();
        RequestOptionsImpl requestOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(networkOptions);
        String eventsPath = SdkUtils.buildingPath(buildingIdentifier, "events.json");
        HttpApiClient httpApiClient = cacheRepositoryFacade.requestSender;
        ServerConfig configProvider = (ServerConfig) cacheRepositoryFacade.storage;
        configProvider.prepare();
        FileStorage clientConfig = configProvider.modelCache;
        JsonRequest jsonRequest = new JsonRequest<>(httpApiClient, ApiEndpoints.BUILDING_EVENTS, eventsPath, clientConfig, null, new JsonResponseReader(), new CircularEvent.PlaceEventDeserializer(), "fetchBuildingEvents");
        cacheRepositoryFacade.networkFetcher.enqueue(requestOptions, new MainThreadHandler(cacheRepositoryFacade, callbackHandler), jsonRequest, new String[]{buildingIdentifier}, cacheRepositoryFacade.context);
        return true;
    }

    @Override
    public boolean fetchFloorsFromBuilding(String buildingIdentifier, es.zaltaren.sdk.utils.Handler<Collection<Floor>> handler) {
        return fetchFloorsFromBuilding(buildingIdentifier, new CommunicationConfigImpl(new NetworkOptionsImpl.Builder().build()), handler);
    }

    @Override
    public boolean fetchFloorsFromBuilding(String buildingIdentifier, CommunicationConfig communicationConfig, es.zaltaren.sdk.utils.Handler<Collection<Floor>> handler) {
        if (buildingIdentifier == null || buildingIdentifier.isEmpty() || handler == null) {
            return false;
        }
        MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, handler);
        FetchOptionsHolder fetchOptionsHolder = new FetchOptionsHolder();
        fetchOptionsHolder.options = communicationConfig.getNetworkOptions();
        CacheRepositoryFacade cacheRepositoryFacade = this.repository;
        RequestOptionsImpl requestOptions = fetchOptionsHolder.build();
        ListResultCallback2 floorsCallback = new ListResultCallback2(this, callbackHandler, callbackHandler, fetchOptionsHolder);
        String floorsPath = SdkUtils.buildingPath(buildingIdentifier, "floors.json");
        HttpApiClient httpApiClient = cacheRepositoryFacade.requestSender;
        ServerConfig configProvider = (ServerConfig) cacheRepositoryFacade.storage;
        configProvider.prepare();
        FileStorage clientConfig = configProvider.modelCache;
        JsonRequest jsonRequest = new JsonRequest<>(httpApiClient, ApiEndpoints.FLOORS, floorsPath, clientConfig, null, new JsonResponseReader(), new JsonListParser<>(new FloorParser()), "fetchBuildingFloors");
        cacheRepositoryFacade.networkFetcher.enqueue(requestOptions, new MainThreadHandler(cacheRepositoryFacade, floorsCallback), jsonRequest, new String[]{buildingIdentifier}, cacheRepositoryFacade.context);
        return true;
    }

    @Override
    public boolean fetchGeofencesFromBuilding(Building building, final CommunicationConfig communicationConfig, final es.zaltaren.sdk.utils.Handler<List<Geofence>> handler) {
        FetchOptionsHolder fetchOptionsHolder = new FetchOptionsHolder();
        fetchOptionsHolder.options = communicationConfig.getNetworkOptions();
        HandlerCallback geofencesCallback = new HandlerCallback(handler) {
            @Override
            public void onSuccess(Object obj) {
                List list = (List) obj;
                handler.onSuccess(new ArrayList<>(list));
            }
        };
        if (building != null) {
            MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, geofencesCallback);
            return this.workerHandler.post(new BuildingPoisLoader(this, building, fetchOptionsHolder, callbackHandler));
        }
        return false;
    }

    @Override
    public boolean fetchIndoorPOIsFromBuilding(String buildingIdentifier, es.zaltaren.sdk.utils.Handler<Collection<Poi>> handler) {
        return fetchIndoorPOIsFromBuilding(buildingIdentifier, new CommunicationConfigImpl(), handler);
    }

    @Override
    public boolean fetchIndoorPOIsFromBuilding(String buildingIdentifier, CommunicationConfig communicationConfig, es.zaltaren.sdk.utils.Handler<Collection<Poi>> handler) {
        if (handler == null || buildingIdentifier == null || buildingIdentifier.isEmpty()) {
            return false;
        }
        MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, handler);
        FetchOptionsHolder fetchOptionsHolder = new FetchOptionsHolder();
        fetchOptionsHolder.options = communicationConfig.getNetworkOptions();
        this.repository.fetchBuildingIndoorPois(buildingIdentifier, null, fetchOptionsHolder.build(), new PoiListCallback(this, callbackHandler, null, fetchOptionsHolder, callbackHandler));
        return true;
    }

    @Override
    public boolean fetchOutdoorPOIsFromBuilding(String buildingIdentifier, es.zaltaren.sdk.utils.Handler<Collection<Poi>> handler) {
        return fetchOutdoorPOIsFromBuilding(buildingIdentifier, new CommunicationConfigImpl(), handler);
    }

    @Override
    public boolean fetchOutdoorPOIsFromBuilding(String buildingIdentifier, CommunicationConfig communicationConfig, es.zaltaren.sdk.utils.Handler<Collection<Poi>> handler) {
        if (handler == null || buildingIdentifier == null || buildingIdentifier.isEmpty()) {
            return false;
        }
        MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, handler);
        FetchOptionsHolder fetchOptionsHolder = new FetchOptionsHolder();
        fetchOptionsHolder.options = communicationConfig.getNetworkOptions();
        fetchPoiCategoriesWith(null, fetchOptionsHolder, new BuildingOutdoorPoisCallback(this, callbackHandler, buildingIdentifier, fetchOptionsHolder, callbackHandler));
        return true;
    }

    @Override
    public boolean fetchPoiCategories(CommunicationConfig communicationConfig, es.zaltaren.sdk.utils.Handler<Collection<PoiCategory>> handler) {
        if (handler == null) {
            return false;
        }
        MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, handler);
        FetchOptionsHolder fetchOptionsHolder = new FetchOptionsHolder();
        fetchOptionsHolder.options = communicationConfig.getNetworkOptions();
        fetchPoiCategoriesWith(null, fetchOptionsHolder, callbackHandler);
        return true;
    }

    @Override
    public boolean fetchRailWidth(String buildingIdentifier, es.zaltaren.sdk.utils.Handler<Float> handler) {
        if (handler == null || buildingIdentifier == null || buildingIdentifier.isEmpty()) {
            return false;
        }
        this.repository.fetchRailWidth(buildingIdentifier, new MainThreadHandler(this.repository, handler));
        return true;
    }

    @Override
    public boolean updateRailWidth(String buildingIdentifier, float f, es.zaltaren.sdk.utils.Handler<Object> handler) {
        if (buildingIdentifier == null || buildingIdentifier.isEmpty() || f < 1.0f || f > 12.0f) {
            return false;
        }
        this.repository.updateRailWidth(buildingIdentifier, f, new MainThreadHandler(this.repository, handler));
        return true;
    }

    public final boolean postRemoteConfigRequest(LocationRequest locationRequest, es.zaltaren.sdk.utils.Handler<RemoteConfig> handler) {
        // The handler is wrapped before posting, so loadRemoteConfig runs on the worker thread and
        // reports through the MainThreadHandler.
        if (handler == null) {
            return false;
        }
        MainThreadHandler callbackHandler = new MainThreadHandler(this.repository, handler);
        return this.workerHandler.post(() -> requestRemoteConfig(this, locationRequest, callbackHandler));
    }

    public final void fetchPoiCategoriesWith(Collection<String> collection, FetchOptionsHolder fetchOptionsHolder, es.zaltaren.sdk.utils.Handler<Collection<PoiCategory>> handler) {
        // Shared by the category and outdoor-POI fetches. The facade loads categories with options
        // built from the holder and passes them through PoiCategoriesCallback, which receives
        // handler for both of its handler arguments along with the holder.
        CacheRepositoryFacade cacheRepositoryFacade = this.repository;
        RequestOptionsImpl requestOptions = fetchOptionsHolder.build();
        PoiCategoriesCallback categoriesCallback = new PoiCategoriesCallback(this, handler, fetchOptionsHolder, handler);
        cacheRepositoryFacade.fetchPoiCategories(null, requestOptions, new MainThreadHandler(cacheRepositoryFacade, categoriesCallback));
    }

    private void uploadTrackingData(Collection collection, es.zaltaren.sdk.utils.Handler handler) {
        // Runs on the worker thread. ScanEntryMapper turns each entry into one line, and the lines
        // are posted to CROWDSOURCED_SCANS as a single body. Any exception while building or
        // posting becomes a generic error on the handler.
        CacheRepositoryFacade cacheRepositoryFacade = this.repository;
        try {
            TrackingHolder trackingHolder = new TrackingHolder();
            // One entry per line.
            String trackingData = kotlin.collections.CollectionsKt.joinToString(collection, "\n", "", "", -1, "...", new ScanEntryMapper(trackingHolder));
            HttpApiClient httpApiClient = cacheRepositoryFacade.requestSender;
            ApiEndpoints.ApiPath apiPath = ApiEndpoints.CROWDSOURCED_SCANS;
            new PostRequest<>(httpApiClient, apiPath, null, 4).post(trackingData, new String[0], new HashMap<>(), handler);
        } catch (Exception e) {
            handler.onFailure(ErrorFactory.genericError(e));
        }
    }

    private void loadRemoteConfig(LocationRequest locationRequest, es.zaltaren.sdk.utils.Handler handler) {
        // Turns the list of remote configuration values into a RemoteConfig that wraps one
        // LocationRequest. The outdoor, asset-tracking and base request builders come from
        // LocationConfigDefaults.mapper. Route adjustment and diagnostics are read from default
        // maps overlaid with the remote values.
        this.repository.fetchConfigurations(new es.zaltaren.sdk.utils.Handler() {
            @Override
            public void onSuccess(Object obj) {
                List list = (List) obj;
                OutdoorLocationOptions.Builder outdoorOptionsBuilder = LocationConfigDefaults.mapper.createRemoteOutdoorLocationOptions(list);
                // The defaults are copied, then each remote value overwrites the entry with its
                // name, so the last of any duplicate names wins. For example, a remote
                // route_adjustment_distance_threshold of 5 becomes a distanceThreshold of 5.0.
                HashMap routeAdjustmentValues = new HashMap<>(LocationConfigDefaults.routeAdjustmentDefaults);
                for (RemoteConfigValue remoteConfigValue : (List<RemoteConfigValue>) list) {
                    routeAdjustmentValues.put(remoteConfigValue.name, remoteConfigValue.value);
                }
                Analytics.log("Remote config - createRemoteRouteAdjustment", "remote_config");
                // Each key read here must resolve to parseable text; a missing boolean key reads
                // as false, because String.valueOf(null) gives text that parseBoolean does not
                // accept as true.
                RouteAdjustment.Builder routeAdjustmentBuilder = new RouteAdjustment.Builder()
                        .useRouteAdjustment(Boolean.parseBoolean(String.valueOf(routeAdjustmentValues.get("use_route_adjustment"))))
                        .distanceThreshold(Float.parseFloat(String.valueOf(routeAdjustmentValues.get("route_adjustment_distance_threshold"))))
                        .angleDifferenceThreshold(Float.parseFloat(String.valueOf(routeAdjustmentValues.get("route_adjustment_angle_difference_threshold"))));
                HashMap diagnosticsValues = new HashMap<>(LocationConfigDefaults.diagnosticsDefaults);
                for (RemoteConfigValue remoteConfigValue : (List<RemoteConfigValue>) list) {
                    diagnosticsValues.put(remoteConfigValue.name, remoteConfigValue.value);
                }
                DiagnosticsOptions.Builder diagnosticsBuilder = new DiagnosticsOptions.Builder()
                        .uploadDiagnosticsData(Boolean.parseBoolean(String.valueOf(diagnosticsValues.get("upload_diagnostics_data"))));
                Analytics.log("Remote config - createRemoteDiagnosticsOptions", "remote_config");
                LocationConfigDefaults.ConfigMapper companion = LocationConfigDefaults.mapper;
                AssetTrackingOptions.Builder assetTrackingBuilder = companion.createRemoteAssetTrackingOptions(list);
                LocationRequest.Builder locationRequestBuilder = companion.createRemoteLocationRequest(list);
                // A request given by the caller is merged with the remote values
                LocationRequest request = locationRequest != null
                        ? companion.applyLocalOverrides(locationRequestBuilder, outdoorOptionsBuilder, routeAdjustmentBuilder, diagnosticsBuilder, assetTrackingBuilder, locationRequest)
                        : locationRequestBuilder.outdoorLocationOptions(outdoorOptionsBuilder.build()).routeAdjustment(routeAdjustmentBuilder.build())
                        .diagnosticsOptions(diagnosticsBuilder.build()).assetTrackingOptions(assetTrackingBuilder.build()).build();
                RemoteConfig remoteConfig = new RemoteConfig(request);
                handler.onSuccess(remoteConfig);
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                handler.onFailure(error);
            }
        });
    }

    public static Collection attachCategories(DataManager dataManager, Collection categories, Collection pois) {
        // Replaces the category identifiers on each POI with category objects. If either
        // collection is null or empty, the original pois collection is returned unchanged. When
        // two categories share an identifier, the later one wins.
        if (categories != null && pois != null && !categories.isEmpty() && !pois.isEmpty()) {
            HashMap categoriesById = new HashMap<>();
            Iterator iterator = categories.iterator();
            while (iterator.hasNext()) {
                Resource resource = (PoiCategory) iterator.next();
                categoriesById.put(resource.getIdentifier(), resource);
            }
            ArrayList result = new ArrayList<>(pois.size());
            for (Poi poi : (Collection<Poi>) pois) {
                // The primary category is null when its identifier is unknown, and unknown ids in
                // the list are skipped; ids a and x with only a known give [a].
                PoiCategory category = (PoiCategory) categoriesById.get(poi.getCategoryIdentifier());
                ArrayList<PoiCategory> poiCategories = new ArrayList<>();
                for (String categoryIdentifier : poi.getCategoryIdentifiers()) {
                    PoiCategory poiCategory = (PoiCategory) categoriesById.get(categoryIdentifier);
                    if (poiCategory != null) {
                        poiCategories.add(poiCategory);
                    }
                }
                result.add(new Poi.Builder(poi).category(category).categories(poiCategories).build());
            }
            return result;
        }
        return pois;
    }

    public static List withPolygonPoints(DataManager dataManager, Building building, List list) {
        // Adds polygon points to each geofence by pairing every geographic coordinate with its
        // cartesian position in the building frame, built from the building's dimensions, center
        // and rotation. A null list gives an empty list, and the elements must be PolygonGeofence
        // instances.
        CoordinateConverter converter = new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation());
        ArrayList geofences = new ArrayList<>();
        if (list != null) {
            for (PolygonGeofence geofence : (List<PolygonGeofence>) list) {
                ArrayList points = new ArrayList<>();
                for (Coordinate coordinate : geofence.coordinates) {
                    points.add(new Point(geofence.getBuildingIdentifier(), geofence.getFloorIdentifier(), coordinate,
                            converter.toCartesianCoordinate(coordinate)));
                }
                geofences.add((PolygonGeofence) new PolygonGeofence.PolygonGeofenceBuilder(geofence).polygonPoints(points).build());
            }
        }
        return geofences;
    }

    public static void setScanPoints(DataManager dataManager, CalibrationScans scans, Building building, Floor floor) {
        // Converts each ground-truth cartesian coordinate to a geographic one and stores the
        // resulting points on scans through setPoints.
        Collection<CartesianCoordinate> coordinates = scans.groundTruth;
        CoordinateConverter converter = new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation());
        ArrayList<Point> points = new ArrayList<>();
        for (CartesianCoordinate coordinate : coordinates) {
            // The y axis is flipped against the building height before converting
            Coordinate converted = converter.toCoordinate(new CartesianCoordinate(coordinate.getX(),
                    building.getDimensions().getHeight() - coordinate.getY()));
            // For example, with a building height of 50, y=10 becomes 40 before conversion, while
            // the Point keeps the unflipped coordinate.
            points.add(new Point(floor.getBuildingIdentifier(), floor.getIdentifier(), converted, coordinate));
        }
        scans.setPoints(points);
    }
}

/*
 * Builds the downloads and uploads for building data, images, geofences, points of interest,
 * calibration data and remote configuration. Most reads share one path: cast storage to
 * ServerConfig, call prepare(), build a JsonRequest from an endpoint, a relative cache file,
 * modelCache, a response reader and a parser, then enqueue it on networkFetcher with the URL path
 * segments. Image and raw byte downloads use NetworkDataLoader instead, mostly on imageFetcher.
 * Writes such as PATCH, PUT, multipart upload and event occurrences skip the queues and report
 * through StringResultCallback or ApiRequest. Several methods wrap the caller's handler in
 * MainThreadHandler before it reaches the queue.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;


import es.zaltaren.sdk.communication.HttpRequestExecutor;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.calibration.ScansType;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.organization.OrganizationTheme;
import es.zaltaren.sdk.utils.Handler;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheRepositoryFacade {
    public static final String TAG = "p1";
    /**
     * Kept from the constructor; the methods in this class send through requestSender instead.
     */
    public final HttpRequestExecutor httpExecutor;
    public Context context;
    public HttpApiClient requestSender;
    public ServerConfig storage;
    /**
     * Queue for JSON requests and for downloadModel; imageFetcher takes bitmap, floor map and icon
     * downloads.
     */
    public TaskManager networkFetcher;
    public TaskManager imageFetcher;

    public CacheRepositoryFacade(Context context,
                                 HttpApiClient cli,
                                 HttpRequestExecutor executor,
                                 ServerConfig sto,
                                 TaskManager netFetch,
                                 TaskManager imageFetch) {
        // Stores the application context, not the one passed in, so the facade holds no reference
        // to a short-lived caller context.
        this.context = context.getApplicationContext();
        this.requestSender = cli;
        this.httpExecutor = executor;
        this.storage = sto;
        this.networkFetcher = netFetch;
        this.imageFetcher = imageFetch;
    }

    /**
     * Downloads a building image into the cache directory of the building.
     *
     * @param building the building identifier
     * @param url      the image url
     * @param handler  listener to invoke with the image
     */
    public void fetchBuildingImage(String building, URL url, NetworkOptionsParcelable networkOptions, Handler<? super Bitmap> handler) {
        // Assumes storage is a ServerConfig. Every method here casts it the same way, so any other
        // ServerConfig fails with ClassCastException.
        Storage directory = ((ServerConfig) storage).buildingImages(building);

        // Caches the image in the building's image directory under the URL's last term as file
        // name, and BitmapStreamReader turns the stream into a Bitmap.
        NetworkDataLoader loader = new NetworkDataLoader<>(
                requestSender, url.asStringURL(), url.getLastTerm(), directory,
                new BitmapStreamReader(), "fetchBuildingImage");

        // No path segments are needed because the loader already carries the full URL string.
        imageFetcher.enqueue(networkOptions, handler, loader, null, context);
    }

    /**
     * Downloads the building information and triggers the handler on success.
     *
     * @param buildingIdentifier the identifier of the building to retrieve
     * @param handler            listener to invoke when data is available
     */
    public void fetchBuildingInfo(String buildingIdentifier, NetworkOptionsParcelable networkOptions,
                                  Handler<? super ExtendedBuildingInfo> handler) {
        // This uses its own cache file, separate from the building_info.json that
        // fetchBuildingModelInfo reads and writes for a building.
        String destinationFile = SdkUtils.buildingPath(buildingIdentifier, "building_info_compact.json");
        Analytics.log("Thread fetchBuildingInfo: " + Thread.currentThread().getName(), "thread_info");

        ServerConfig serverConfig = (ServerConfig) storage;
        // prepare() is called before modelCache is handed on, and every JSON fetch in this class
        // keeps that order.
        serverConfig.prepare();
        MapDataParsers.MapDataJsonParser buildingInfoParser = new MapDataParsers.MapDataJsonParser();
        // The null argument means no DataCallback is attached, unlike fetchPoiCategories and
        // fetchBuildingIndoorPois.
        JsonRequest networkRequest = new JsonRequest<>(
                requestSender,
                ApiEndpoints.BUILDING, destinationFile,
                serverConfig.modelCache,
                null,
                new JsonResponseReader(),
                buildingInfoParser,
                "fetchBuildingInfo");

        RequestParams p = new RequestParams();
        // The compact view is requested here. fetchBuildingModelInfo sends no params to the same
        // endpoint and keeps its own cache file.
        p.put("view", "compact");

        // Uses the enqueue overload that also takes request parameters; the building identifier
        // fills the BUILDING endpoint's path.
        networkFetcher.enqueue(networkOptions, handler, networkRequest, new String[]{buildingIdentifier}, p, context);
    }

    public void fetchBuildingModelInfo(String buildingIdentifier,
                                       NetworkOptionsParcelable networkOptions,
                                       final Handler<? super CalibrationModel> handler) {
        Analytics.log("Thread fetchBuildingModelInfo: " + Thread.currentThread().getName(), "thread_info");
        String destinationFile = SdkUtils.buildingPath(buildingIdentifier, "building_info.json");
        ServerConfig serverConfig = (ServerConfig) storage;
        serverConfig.prepare();
        JsonRequest networkRequest = new JsonRequest<>(
                requestSender,
                ApiEndpoints.BUILDING,
                destinationFile,
                serverConfig.modelCache,
                null,
                new JsonResponseReader(),
                CalibrationModelParser.INSTANCE,
                "fetchBuildingModelInfo");

        // Turns a null parse result into a failure, so the caller's onSuccess only ever receives a
        // non-null model.
        Handler<CalibrationModel> cacheHandler = new Handler<CalibrationModel>() {
            @Override
            public void onSuccess(CalibrationModel model) {
                if (model == null) {
                    ((ServerConfig) DaoProvider.cacheStore).clearBuilding(buildingIdentifier);
                    Analytics.log("8005 - Failed to download modelInfo", "time_measurement");
                    handler.onFailure(SdkUtils.buildingModelError());
                } else {
                    handler.onSuccess(model);
                }
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                handler.onFailure(error);
            }
        };

        // The wrapping cacheHandler is enqueued, not the caller's handler, so the null check runs
        // before the caller is told anything.
        networkFetcher.enqueue(networkOptions, cacheHandler, networkRequest, new String[]{buildingIdentifier}, context);
    }

    /**
     * Downloads the path graph of a building and triggers the handler on success.
     *
     * @param building the identifier of the building whose path graph is retrieved
     * @param handler  listener to invoke when data is available
     */
    public void fetchPathGraph(String building, NetworkOptionsParcelable networkOptions,
                               Handler<Graph2> handler) {
        String destinationFile = SdkUtils.buildingPath(building, "paths.json");
        Analytics.log("Thread fetchPathGraph: " + Thread.currentThread().getName(), "thread_info");
        ServerConfig serverConfig = (ServerConfig) storage;
        serverConfig.prepare();
        // Paths come from the PATHS endpoint and are cached in the building's paths.json.
        JsonRequest networkRequest = new JsonRequest<>(
                requestSender, ApiEndpoints.PATHS, destinationFile, serverConfig.modelCache,
                null, new JsonResponseReader(), new JsonParserFactory(), "fetchPathGraph");

        networkFetcher.enqueue(networkOptions, handler, networkRequest, new String[]{building}, context);
    }

    /**
     * Downloads the building information just like
     * {@link es.zaltaren.sdk.internal.CacheRepositoryFacade#fetchBuildingInfo(String, NetworkOptionsParcelable, Handler)},
     * wrapping the handler in a {@link MainThreadHandler}.
     *
     * @param buildingIdentifier the identifier of the building to retrieve
     * @param handler            listener to invoke when data is available
     */
    public void fetchBuildingInfoMapped(String buildingIdentifier, NetworkOptionsParcelable networkOptions,
                                        Handler<? super ExtendedBuildingInfo> handler) {
        // Only the handler differs: fetchBuildingInfo then runs with the wrapped handler, so the
        // cache file and the compact view are the same.
        fetchBuildingInfo(buildingIdentifier, networkOptions, new MainThreadHandler(this, handler));
    }

    /**
     * Downloads the internal geofences of a building and triggers the handler on success
     *
     * @param building the building identifier
     * @param handler  listener to invoke when data is available
     */
    public void fetchInternalGeofences(String building, NetworkOptionsParcelable networkOptions,
                                       Handler<? super List<Geofence>> handler) {
        String destinationFile = SdkUtils.buildingPath(building, "geofences.json");
        ServerConfig serverConfig = (ServerConfig) storage;
        serverConfig.prepare();
        JsonRequest networkRequest =
                new JsonRequest<>(requestSender, ApiEndpoints.GEOFENCES_SEARCH,
                        destinationFile, serverConfig.modelCache,
                        null, new JsonResponseReader(), new DataListParser(), "fetchInternalGeofences");

        // Unlike fetchBuildingInfo, this method wraps the handler itself rather than leaving it to
        // a Mapped variant.
        networkFetcher.enqueue(networkOptions, new MainThreadHandler(this, handler), networkRequest, new String[]{building}, context);
    }

    /**
     * Downloads the map images of the floors to the cache.
     *
     * @param floors the floors whose map images are downloaded
     */
    public void downloadFloorImagesToCache(List<Floor> floors, NetworkOptionsParcelable networkOptions) {
        // Returning here avoids floors.get(0) throwing on an empty list.
        if (floors.isEmpty()) {
            return;
        }
        // The first floor's building picks the directory for all floors, so maps of floors from
        // other buildings in the same list land in that one directory too.
        String building = floors.get(0).getBuildingIdentifier();
        Storage cacheDirectory = ((ServerConfig) storage).buildingImages(building);

        for (Floor floor : floors) {
            URL url = floor.getMapUrl();

            NetworkDataLoader loader = new NetworkDataLoader<>(
                    requestSender, url.asStringURL(), url.getLastTerm(),
                    cacheDirectory, new ByteArrayStreamReader(), "downloadFloorImagesToCache");

            // The result is dropped through EMPTY_HANDLER; what remains of each download is the
            // file written to cacheDirectory.
            imageFetcher.enqueue(networkOptions, Handler.EMPTY_HANDLER, loader, null, context);
        }
    }

    public void downloadModel(String model,
                              NetworkOptionsParcelable networkOptions,
                              Handler<? super byte[]> handler) {
        // The URL is the model path built on ROOT with no segments, and the file name and
        // directory are null, unlike the other loaders here.
        NetworkDataLoader loader = new NetworkDataLoader<>(
                requestSender, ApiEndpoints.ROOT.build(model, new String[0]), null, null,
                new ByteArrayStreamReader(), "downloadModel");

        networkFetcher.enqueue(networkOptions, handler, loader, null, context);
    }

    public void fetchBuildingSelectorGeofences(String[] selectorIdentifierInArray,
                                               NetworkOptionsParcelable networkOptions,
                                               Handler<? super List<Geofence>> handler) {
        ServerConfig serverConfig = (ServerConfig) storage;
        serverConfig.prepare();
        // Every selector request shares this one fixed cache file, whatever identifiers are
        // passed.
        JsonRequest networkRequest = new JsonRequest<>(
                requestSender, ApiEndpoints.GEOFENCES_SEARCH,
                "building_selector_geofences/building_selector_geofences.json", serverConfig.modelCache, null,
                new JsonResponseReader(), new DataListParser(), "fetchBuildingSelectorGeofences");

        // The caller's array is used as the path segments as is.
        networkFetcher.enqueue(networkOptions, handler, networkRequest, selectorIdentifierInArray, context);
    }

    public void fetchModelAps(NetworkOptionsParcelable networkOptions, Handler<? super List<ModelApKey>> handler) {
        Analytics.log("Thread fetchModelAps: " + Thread.currentThread().getName(), "thread_info");
        ServerConfig serverConfig = (ServerConfig) storage;
        serverConfig.prepare();
        JsonRequest netRequest = new JsonRequest<>(
                requestSender, ApiEndpoints.MODEL,
                "scan_map/scans_mapping.json", serverConfig.modelCache, null,
                new JsonResponseReader(), ApModelParser.instance, "fetchModelAps");
        // Null segments: the MODEL endpoint is used without path parameters.
        networkFetcher.enqueue(networkOptions, handler, netRequest, null, context);
    }

    public void fetchBuildings(NetworkOptionsParcelable networkOptions, Handler<? super List<BuildingInfo2>> handler) {
        Analytics.log("Thread fetchBuildings: " + Thread.currentThread().getName(), "thread_info");
        ServerConfig serverConfig = (ServerConfig) storage;
        serverConfig.prepare();
        // JsonListParser applies BuildingParser to each element of the returned array.
        JsonRequest networkRequest = new JsonRequest<>(
                requestSender, ApiEndpoints.BUILDINGS, "buildings.json",
                serverConfig.modelCache, null,
                new JsonResponseReader(), new JsonListParser<>(new ModelParsers.BuildingParser()), "fetchBuildings");
        networkFetcher.enqueue(networkOptions, handler, networkRequest, null, context);
    }

    /**
     * Returns true in every case; the outcome of the sign-out only reaches the handler.
     */
    public boolean logout(Handler<Object> handler) {
        synchronized (this) {
            MainThreadHandler mainThreadHandler = new MainThreadHandler(this, handler);
            synchronized (this) {
                JsonRequest command = new JsonRequest<>(requestSender,
                        ApiEndpoints.SIGN_OUT, null, null, null, new JsonResponseReader(), null, "logout");
                // Runs the request at once instead of enqueueing it, and the options are the
                // defaults (TIMED_CACHE, preload true) because merge(null) changes nothing.
                command.load(context, null, new RequestParams(),
                        new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(null),
                        new ClearingHandler(this, mainThreadHandler));
            }
        }
        return true;
    }

    public void fetchPoiCategories(Collection<String> identifiers,
                                   NetworkOptionsParcelable networkOptions,
                                   Handler<? super Collection<PoiCategory>> handler) {

        DataCallback factory;
        // A null collection selects PoiCategoriesRequest; any other collection, even an empty one,
        // selects PoiCategoriesLoader limited to those identifiers, and both get tertiaryUrl.
        if (identifiers == null) {
            factory = new PoiCategoriesRequest(EndpointHolder.tertiaryUrl);
        } else {
            factory = new PoiCategoriesLoader(EndpointHolder.tertiaryUrl, identifiers);
        }

        ServerConfig serverConfig = (ServerConfig) storage;
        serverConfig.prepare();
        JsonRequest networkRequest = new JsonRequest<>(
                requestSender, ApiEndpoints.POI_CATEGORIES, "poi_categories.json",
                serverConfig.modelCache,
                factory, new JsonResponseReader(), new JsonListParser<>(new PoiCategoryParser()), "fetchPoiCategories");

        RequestParams params = new RequestParams();
        // Sent with every category request; loadPoiCategoryIcon decodes base64 icons when a
        // category carries them and only downloads by URL otherwise.
        params.put("base64_enabled", "true");

        networkFetcher.enqueue(networkOptions, handler, networkRequest, null, params, context);
    }

    public void patchMarkedBuilding(String buildingIdentifier,
                                    long version,
                                    List<String> marked,
                                    Handler<Object> handler) {

        // Only the JSON body can throw JSONException here; that failure reaches the raw handler,
        // not the MainThreadHandler wrapper.
        try {
            ApiRequest command = new ApiRequest<>(requestSender, ApiEndpoints.CALIBRATION_LIST, null);
            // For building "b1", version 3 and marked ["a","b"] the body is
            // {"building_id":"b1","version":3,"marked":["a","b"]}.
            String body = new JSONObject()
                    .put("building_id", buildingIdentifier)
                    .put("version", version)
                    .put("marked", listToJson(marked))
                    .toString();

            MainThreadHandler mainThreadHandler = new MainThreadHandler(this, handler);
            String url = command.requestConfig.getFullPath(new String[]{buildingIdentifier});
            // The PATCH goes straight out through the request's own client, outside both queues,
            // and StringResultCallback passes the reply to the wrapped handler.
            command.httpClient.sendRequest("PATCH", url, body, new StringResultCallback(command, mainThreadHandler));

        } catch (JSONException e) {
            handler.onFailure(ErrorFactory.unreadableJsonError(e));
        }
    }

    public void fetchBuildingIndoorPois(String buildingIdentifier, String poiIdentifier,
                                        NetworkOptionsParcelable networkOptions,
                                        Handler<? super Collection<Poi>> handler) {
        String destinationFile = SdkUtils.buildingPath(buildingIdentifier, "data/points_of_interest.json");
        PoiSaver poiSaver;
        // A null poiIdentifier selects PoiFetcher for the whole building; otherwise PoiLoader
        // targets that point of interest. Both cases share the same cache file.
        if (poiIdentifier == null) {
            poiSaver = new PoiFetcher(EndpointHolder.tertiaryUrl, buildingIdentifier);
        } else {
            poiSaver = new PoiLoader(EndpointHolder.tertiaryUrl, poiIdentifier);
        }

        ServerConfig serverConfig = (ServerConfig) storage;
        serverConfig.prepare();
        JsonRequest networkRequest = new JsonRequest<>(
                requestSender, ApiEndpoints.POIS_IN_BUILDING, destinationFile, serverConfig.modelCache,
                poiSaver, new JsonResponseReader(), new JsonListParser<>(new PoiJsonParser()),
                "fetchBuildingIndoorPois");

        RequestParams p = new RequestParams();
        // Same compact view as fetchBuildingInfo, sent as a query parameter with the building
        // identifier as path segment.
        p.put("view", "compact");

        networkFetcher.enqueue(networkOptions, new MainThreadHandler(this, handler),
                networkRequest, new String[]{buildingIdentifier}, p, context);
    }

    /**
     * Copies the strings in list order; a null list throws NullPointerException, which is not a
     * JSONException and so escapes the catch in patchMarkedBuilding.
     */
    private JSONArray listToJson(List<String> list) {
        JSONArray array = new JSONArray();

        for (String item : list) {
            array.put(item);
        }

        return array;
    }

    public final void fetchOrganizationTheme(Handler<OrganizationTheme> handler, StringPair data) {
        String building = data.first;
        String destinationPath = SdkUtils.getCachePath();
        ServerConfig serverConfig = (ServerConfig) storage;
        serverConfig.prepare();
        JsonRequest request = new JsonRequest<>(
                requestSender, ApiEndpoints.ORGANIZATION,
                destinationPath, serverConfig.modelCache, null,
                new JsonResponseReader(), new OrganizationThemeParser(), "fetchOrganizationTheme");

        // Runs with default options instead of caller options, and data.second is the only path
        // segment.
        networkFetcher.enqueue(new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(null), new MainThreadHandler(this, handler),
                request, new String[]{data.second}, context);
    }

    public final <T> void loadPoiCategoryIcon(PoiCategory poiCategory, boolean selected,
                                              NetworkOptionsParcelable networkOptions,
                                              Handler<? super T> handler, ResponseParser<T> reader) {

        // Inline icons are used only when both base64 strings are non-null and the selected one is
        // non-empty; otherwise the icon is downloaded by URL.
        if (poiCategory.getSelectedIconBase64() != null &&
                poiCategory.getUnselectedIconBase64() != null &&
                !poiCategory.getSelectedIconBase64().isEmpty()) {
            byte[] base64Icon = Base64.decode(selected ? poiCategory.getSelectedIconBase64() : poiCategory.getUnselectedIconBase64(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(base64Icon, 0, base64Icon.length);
            // The cast is unchecked, so a caller whose T cannot hold a Bitmap gets a
            // ClassCastException where it uses the value.
            handler.onSuccess((T) bitmap);
            return;
        }

        URL url = selected ? poiCategory.getSelectedIconUrl() : poiCategory.getUnselectedIconUrl();
        // For category "c7", selected, and a URL whose last term is "icon.png", the file is
        // "poi_category/state-selected/c7_icon.png" inside imageCache.
        String destinationFile = "poi_category/" + (selected ? "state-selected" : "state-normal") + "/"
                + poiCategory.getIdentifier() + "_" + url.getLastTerm();
        String iconUrl = url.asStringURL();
        ServerConfig serverConfig = (ServerConfig) storage;
        serverConfig.prepare();
        // Creates the icon cache directory when it is missing
        if (!serverConfig.imageCache.getDirectory().exists()) {
            serverConfig.imageCache.getDirectory().getAbsolutePath();
            FileUtils2.createDirectory(serverConfig.imageCache.getDirectory());
        }
        // The caller's reader decides what T the download becomes, and the tag differs for the
        // selected and unselected icon.
        NetworkDataLoader loader = new NetworkDataLoader<>(
                requestSender,
                iconUrl,
                destinationFile,
                serverConfig.imageCache, reader,
                selected ? "fetchPoiCategorySelectedIcon" : "fetchPoiCategoryUnselectedIcon");

        imageFetcher.enqueue(networkOptions, handler, loader, null, context);
    }

    /** Hands a theme already held by the session to the handler. */
    public final void deliverOrganizationTheme(Handler<OrganizationTheme> handler, OrganizationTheme theme) {
        // Calls the handler at once on the calling thread, with no request and no cache access.
        handler.onSuccess(theme);
    }

    public void fetchRailWidth(String building, Handler<Float> handler) {
        String destinationFile = SdkUtils.buildingPath(building, "rail_width.json");
        ServerConfig serverConfig = (ServerConfig) storage;
        serverConfig.prepare();
        JsonRequest networkRequest = new JsonRequest<>(requestSender,
                ApiEndpoints.RAIL_WIDTH_CALIBRATION, destinationFile, serverConfig.modelCache,
                null, new JsonResponseReader(), new RailWidthParser(), "fetchRailWidth");
        // Merging SERVER_FIRST into the defaults replaces TIMED_CACHE while preloadImages stays
        // true.
        NetworkOptions options = new NetworkOptionsImpl.Builder().setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build();
        networkFetcher.enqueue(new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(options),
                new MainThreadHandler(this, handler), networkRequest, new String[]{building}, context);
    }

    public void fetchConfigurations(Handler<? super List<? extends RemoteConfigValue>> handler) {
        // No cache file or storage is given; the fetcher gets the default dispatcher as its
        // coroutine context.
        ConfigFetcher networkRequest = new ConfigFetcher(requestSender,
                ApiEndpoints.CONFIGURATIONS, new JsonResponseReader(), "fetchConfigurations", kotlinx.coroutines.Dispatchers.getDefault());
        networkFetcher.enqueue(new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(null), new MainThreadHandler(this, handler), networkRequest, null, context);
    }

    public final void fetchScans(ApiEndpoints.ApiPath path, Floor floor, ScansType scansType, Handler<List<CalibrationScans>> handler) {
        String fileName;
        // The switch is on declaration position: the first three ScansType constants all use
        // gt_scans.json, and any later constant returns without ever calling the handler.
        switch (scansType.ordinal()) {
            case 0:
            case 1:
            case 2:
                fileName = "gt_scans.json";
                break;
            default:
                scansType.toString();
                return;
        }
        // Because the three scan types share one file name, they share one cache file per floor.
        final String destinationFile = SdkUtils.floorPath(floor.getBuildingIdentifier(),
                floor.getIdentifier(), fileName);

        ServerConfig serverConfig = (ServerConfig) storage;
        serverConfig.prepare();
        JsonRequest networkRequest = new JsonRequest<>(requestSender,
                path, destinationFile, serverConfig.modelCache, null,
                new JsonResponseReader(), new CalibrationScansParser(), "fetchScans");

        NetworkOptions options = new NetworkOptionsImpl.Builder().setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build();
        // Segments are the floor identifier and the scan type's constant name, e.g. {"f2",
        // "<constant name>"}.
        networkFetcher.enqueue(new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(options),
                new MainThreadHandler(this, handler), networkRequest, new String[]{floor.getIdentifier(), scansType.name()}, context);
    }

    public void updateRailWidth(String building, float width, Handler<Object> handler) {
        try {
            // For width 1.5 the body is {"rail_width":1.5}.
            String body = new JSONObject().put("rail_width", Float.valueOf(width)).toString();
            ApiRequest networkRequest = new ApiRequest<>(requestSender,
                    ApiEndpoints.RAIL_WIDTH_CALIBRATION, null);
            String[] segments = {String.valueOf(building)};
            MainThreadHandler mainThreadHandler = new MainThreadHandler(this, handler);
            // The PUT is sent directly, outside the queues, to the path built from the building
            // identifier.
            requestSender.sendRequest("PUT", networkRequest.requestConfig.getFullPath(segments), body,
                    new StringResultCallback(networkRequest, mainThreadHandler));
        } catch (JSONException e) {
            SdkError error = ErrorFactory.unreadableJsonError(e);
            handler.onFailure(error);
        }
    }

    public void uploadSimFile(String building, File file, Handler<? super byte[]> handler) {
        // The ApiRequest is used only for its URL config and for StringResultCallback; the upload
        // goes through requestSender.
        ApiRequest networkRequest = new ApiRequest<>(requestSender,
                ApiEndpoints.BUILDING_SIM_FILES, null);
        List files = Collections.singletonList(file);
        MainThreadHandler mainThreadHandler = new MainThreadHandler(this, handler);
        String url = networkRequest.requestConfig.getFullPath(new String[]{building});
        StringResultCallback callback = new StringResultCallback(networkRequest, mainThreadHandler);
        // Sends one file as the multipart part "sim_file[attachment]" with no extra form fields.
        requestSender.uploadMultipart(url, Collections.EMPTY_MAP, "sim_file[attachment]", files, callback);
    }


    /**
     * Creates an occurrence of the occurrence's event on the server; the handler gets the
     * occurrence as the server stored it, with its id.
     */
    public void sendGeofence(EventOccurrence occurrence, Handler<? super EventOccurrence> handler) {
        try {
            ApiRequest<EventOccurrence> request = new ApiRequest<>(requestSender, ApiEndpoints.EVENT_OCCURRENCES,
                    new OccurrenceRecord.OccurrenceParser());
            // Only the phone id goes in the body, as {"occurrence":{"encoded_macaddr":"<phone
            // id>"}}; the event id becomes the path segment.
            String body = new JSONObject().put("occurrence",
                    new JSONObject().put("encoded_macaddr", occurrence.getPhoneId())).toString();
            request.request(body, new String[]{String.valueOf(occurrence.getEventId())}, handler);
        } catch (JSONException e) {
            // Body build failures reach the handler on the calling thread.
            handler.onFailure(ErrorFactory.unreadableJsonError(e));
        }
    }
}

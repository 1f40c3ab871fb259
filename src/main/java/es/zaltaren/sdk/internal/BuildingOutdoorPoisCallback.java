/*
 * Chains two fetches: when the building's POI categories arrive, it starts a JSON request for the
 * building's exterior POIs. It then hands both the categories and that result to a
 * PoiListCallback2, which reports to resultHandler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;

public class BuildingOutdoorPoisCallback extends HandlerCallback<Collection<PoiCategory>> {

    public final DataManager client;
    public final String buildingId;
    public final FetchOptionsHolder sessionProvider;
    public final Handler<Collection<Poi>> resultHandler;

    public BuildingOutdoorPoisCallback(DataManager client,
                                       Handler<Collection<Poi>> handler,
                                       String buildingId,
                                       FetchOptionsHolder sessionProvider,
                                       Handler<Collection<Poi>> resultHandler) {
        super(handler);
        this.client = client;
        this.buildingId = buildingId;
        this.sessionProvider = sessionProvider;
        this.resultHandler = resultHandler;
    }

    @Override
    public void onSuccess(Collection<PoiCategory> poisForBuilding) {
        CacheRepositoryFacade repo = client.repository;
        // One entry, matching the single %s placeholder in the EXTERIOR_POIS path.
        String[] buildingAsArray = {buildingId};
        RequestOptionsImpl options = sessionProvider.build();
        PoiListCallback2 poiCallback = new PoiListCallback2(this, resultHandler, poisForBuilding);

        // EXTERIOR POIs
        String cacheKey = SdkUtils.buildingPath(buildingId, "data/exterior_pois.json");
        HttpApiClient networkClient = repo.requestSender;
        ApiEndpoints.ApiPath path = ApiEndpoints.EXTERIOR_POIS;
        ServerConfig auth = (ServerConfig) repo.storage;
        // prepare is called before modelCache is read from the same ServerConfig; the request
        // receives that cache as its credentials argument.
        auth.prepare();
        FileStorage credentials = auth.modelCache;
        JsonResponseReader errorParser = new JsonResponseReader();
        PoiJsonParser poiParser = new PoiJsonParser();
        // Each element of the JSON list goes through PoiJsonParser, while error bodies go through
        // JsonResponseReader.
        JsonListParser listParser = new JsonListParser<>(poiParser);
        JsonRequest request = new JsonRequest<>(networkClient, path, cacheKey, credentials, null, errorParser,
                listParser, "fetchBuildingOutdoorPois");
        // The response is delivered through a MainThreadHandler wrapping poiCallback, so the
        // categories captured at construction travel with it.
        repo.networkFetcher.enqueue(options, new MainThreadHandler(repo, poiCallback), request, buildingAsArray,
                repo.context);
    }
}

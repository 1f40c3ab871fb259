package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;

/**
 * Once the building's indoor POIs arrive, this fetches its exterior POIs and hands both sets to
 * the result handler.
 */
public class BuildingOutdoorPoisCallback extends HandlerCallback<Collection<Poi>> {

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
    public void onSuccess(Collection<Poi> poisForBuilding) {
        CacheRepositoryFacade repo = client.repository;
        String[] buildingAsArray = {buildingId};
        FetchOptions options = sessionProvider.build();
        // Passes the POIs already received, so the exterior fetch result can be joined with them
        // in PoiListCallback2.
        PoiListCallback2 poiCallback = new PoiListCallback2(this, resultHandler, poisForBuilding);

        // EXTERIOR POIs
        String cacheKey = SdkUtils.buildCachePath(buildingId, "data/exterior_pois.json");
        NetworkClient networkClient = repo.networkClient;
        ApiEndpoints.ApiPath path = ApiEndpoints.EXTERIOR_POIS;
        AuthSession auth = (AuthSession) repo.auth;
        // Credentials are read right after load(), so they reflect the stored session at request
        // time.
        auth.load();
        Credentials credentials = auth.credentials;
        ErrorParser errorParser = new ErrorParser();
        PoiJsonParser poiParser = new PoiJsonParser();
        ListParser listParser = new ListParser<>(poiParser);
        ApiRequest request = new ApiRequest<>(networkClient, path, cacheKey, credentials, null, errorParser,
                listParser, "fetchBuildingOutdoorPois");
        // The building id fills the %s in the EXTERIOR_POIS path.
        repo.executor.execute(options, new RepositoryCallback(repo, poiCallback), request, buildingAsArray,
                repo.cache);
    }
}

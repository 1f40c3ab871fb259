package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;

/** Runnable that fetches the POI categories and then fetches the data for the given key. */
public class FetchCollectionTask implements Runnable {

    public final Handler handler;

    public final FetchOptionsHolder provider;
    public final DataManager service;
    public final String key;

    public FetchCollectionTask(DataManager service, FetchOptionsHolder provider, Handler handler, String key) {
        this.service = service;
        this.provider = provider;
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        final DataManager dataManager = service;
        final FetchOptionsHolder optionsProvider = provider;

        // The category fetch's result feeds a second fetch for the building info of key.
        HandlerCallback callback = new BuildingFetchTask(handler) { // receives the poi categories
            @Override public void onSuccess(Object result) { // then fetch the data for the key
                Collection categories = (Collection)result;
                
                CacheRepositoryFacade repository = dataManager.repository;

                // Options are rebuilt from the provider for the second fetch, not reused from the
                // first.
                repository.fetchBuildingInfo(key, optionsProvider.build(), new BuildingInfoCallback(this, this, categories));
            }};
        CacheRepositoryFacade repository = dataManager.repository;

        NetworkOptionsParcelable options = provider.build();
        
        // A null collection is passed to the categories fetch, and the result is delivered through
        // MainThreadHandler.
        repository.fetchPoiCategories((Collection) null, options, (Handler) new MainThreadHandler(repository, new PoiCategoriesCallback(service, callback, provider, callback)));
    }

    /** The handler of the categories, run for the task held in outer. */
    public abstract class BuildingFetchTask extends HandlerCallback {
        public final FetchCollectionTask outer = FetchCollectionTask.this;

        public BuildingFetchTask(Handler handler) {
            super(handler);
        }
    }
}

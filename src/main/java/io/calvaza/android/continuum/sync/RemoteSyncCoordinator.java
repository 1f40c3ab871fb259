/*
 * Fetches every remote collection in one blocking call and hands the list to the synchronizer, so
 * all synchronizers in a pass work from the same server snapshot.
 */
package io.calvaza.android.continuum.sync;

import rx.Single;

import io.calvaza.android.continuum.ExceptionHandler;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;

import java.util.List;

public class RemoteSyncCoordinator implements SyncCoordinator {

    private final ApiService apiService;
    private final Synchronizer synchronizer;
    private final ExceptionHandler exceptionHandler;

    public RemoteSyncCoordinator(ApiService apiService, Synchronizer synchronizer, ExceptionHandler exceptionHandler) {
        this.apiService = apiService;
        this.synchronizer = synchronizer;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public void start() {
        try {
            Single collectionsSource = apiService.getCollections();
            List<CalvazaCollection> collections = (List<CalvazaCollection>) collectionsSource.toBlocking().value();

            synchronizer.proceed(collections);
        } catch (Exception e) {
            exceptionHandler.catchThrowable(e);
        }
    }
}

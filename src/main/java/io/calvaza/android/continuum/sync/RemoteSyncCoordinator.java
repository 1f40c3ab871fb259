package io.calvaza.android.continuum.sync;

import blocking.StreamUtils;

import streams.Source;

import io.calvaza.android.continuum.ExceptionHandler;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import observers.LatchObserver;

/**
 * Fetches remote collections once and passes the list to the synchronizer.
 */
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
            Source collectionsSource = apiService.getCollections();
            AtomicReference value = new AtomicReference<>();
            AtomicReference error = new AtomicReference<>();
            CountDownLatch latch = new CountDownLatch(1);
            // Blocks until the collections call completes; the coordinator runs on a worker
            // thread.
            StreamUtils.await(latch, collectionsSource.subscribe(new LatchObserver(latch, value, error)));
            Throwable throwable = (Throwable) error.get();
            if (throwable != null) {
                // propagate rethrows the error
                StreamUtils.propagate(throwable);
                throw null;
            }
            List<CalvazaCollection> collections = (List<CalvazaCollection>) value.get();

            synchronizer.proceed(collections);
        } catch (Exception e) {
            exceptionHandler.catchThrowable(e);
        }
    }
}

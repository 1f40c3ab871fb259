/*
 * Fetches a JSON update description over HTTP and decides whether it is newer than a fixed version
 * code. create() wraps retrieveUpdate in Single.defer, so each subscription makes a new request on
 * the IO scheduler and the result is delivered on the Android main thread.
 */
package io.calvaza.app.kiosk;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;


import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;

import io.calvaza.android.kiosk.beans.AvailableUpdate;

import java.io.IOException;
import java.util.NoSuchElementException;


import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.Gson;

public class AvailableUpdateRetrieverFactory {

    private final String jsonUrl;
    /**
     * A single Gson instance is reused for every parse.
     */
    private final Gson gson = new Gson();
    private final OkHttpClient okHttpClient;

    public AvailableUpdateRetrieverFactory(OkHttpClient okHttpClient,
                                           String jsonUrl) {
        this.okHttpClient = okHttpClient;
        this.jsonUrl = jsonUrl;
    }

    public Single create() {
        Single<AvailableUpdate> availableUpdateIO = Single.defer(this::retrieveUpdate);

        Scheduler scheduler = AndroidSchedulers.mainThread();
        // subscribeOn acts on the deferred request wherever it sits in the chain, so placing it
        // after observeOn still keeps the blocking call off the main thread.
        return availableUpdateIO.observeOn(scheduler).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the update when the published version code is newer than the threshold; else, as
     * RxJava 3 carries no null, NoSuchElementException, which the kiosk gets as null (no update).
     * An I/O failure becomes an error.
     */
    public Single retrieveUpdate() {
        final AvailableUpdate availableUpdate;

        Request request = new Request.Builder()
                .url(jsonUrl)
                .build();

        Response response = null;
        try {
            response = okHttpClient.newCall(request).execute();
            // The whole body is read into a string before the finally block closes the response.
            availableUpdate = (AvailableUpdate) gson.fromJson(response.body().string(), AvailableUpdate.class);
            // A version code equal to or below the threshold counts as no update; only a strictly
            // greater one is emitted.
            if (availableUpdate.getVersionCode() <= 2026012210L) {
                return Single.error(new NoSuchElementException("No update newer than this version"));
            }

            return Single.just(availableUpdate);
        } catch (IOException e) {
            return Single.error(e);
        } finally {
            // response stays null if execute throws, so closing it is guarded.
            if (response != null) {
                response.close();
            }
        }
    }
}

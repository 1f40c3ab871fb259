package io.calvaza.app.kiosk;

import X2.n_2;

import Z2.r_2;
import Z2.s_2;

import io.calvaza.android.kiosk.beans.AvailableUpdate;

import java.io.IOException;

import m3.d_2;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import y2.k_2;

/**
 * Builds a single that fetches the JSON describing an available update from the given URL.
 */
public class AvailableUpdateRetrieverFactory {

    private final String jsonUrl;
    private final k_2 gson = new k_2();
    private final OkHttpClient okHttpClient;

    public AvailableUpdateRetrieverFactory(OkHttpClient okHttpClient,
                                           String jsonUrl) {
        this.okHttpClient = okHttpClient;
        this.jsonUrl = jsonUrl;
    }

    /**
     * The blocking fetch is deferred until subscription and its result is delivered through the
     * given schedulers.
     */
    public s_2 create() {
        n_2 availableUpdateIO = new n_2(this::retrieveUpdate, 2);

        r_2 scheduler = Y2.a_2.a();
        return new d_2(availableUpdateIO, scheduler, 0).k(t3.a_2.b);
    }

    /**
     * Emits null when the published version code is not newer than the threshold, the update
     * otherwise; an I/O failure becomes an error.
     */
    private s_2 retrieveUpdate() {
        final AvailableUpdate availableUpdate;

        Request request = new Request.Builder()
                .url(jsonUrl)
                .build();

        Response response = null;
        try {
            response = okHttpClient.newCall(request).execute();
            availableUpdate = (AvailableUpdate) gson.d(AvailableUpdate.class, response.body().string());
            // Equal or lower version codes count as "no update".
            if (availableUpdate.getVersionCode() <= 2026012210L) {
                return s_2.f(null);
            }

            return s_2.f(availableUpdate);
        } catch (IOException e) {
            return s_2.d(e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}

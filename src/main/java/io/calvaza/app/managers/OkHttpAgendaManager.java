/*
 * Fetches agenda events from an HTTP endpoint and converts the JSON reply into AgendaEvent
 * objects. events() defers requestEvents, so each subscription makes a new blocking call on the IO
 * scheduler and delivers the result on the Android main thread. A non-2xx reply, or an I/O, JSON
 * or null-pointer failure, yields an empty list rather than an error.
 */
package io.calvaza.app.managers;

import android.util.Log;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;


import io.reactivex.rxjava3.core.Single;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.agenda.AgendaEvent;
import io.calvaza.app.mvp.managers.AgendaManager;

import java.io.IOException;
import java.util.Collections;
import java.util.List;


import io.calvaza.app.BuildConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class OkHttpAgendaManager implements AgendaManager {


    private static final String TAG = OkHttpAgendaManager.class.getSimpleName();
    private static final String kEND_POINT = "mba_agenda";

    private final OkHttpClient okHttpClient;
    private final Converter<JSONObject, List<AgendaEvent>> jsonObjectToAgendaEventListConverter;

    public OkHttpAgendaManager(OkHttpClient okHttpClient,
                               Converter<JSONObject, List<AgendaEvent>> jsonObjectToAgendaEventListConverter) {
        this.okHttpClient = okHttpClient;
        this.jsonObjectToAgendaEventListConverter = jsonObjectToAgendaEventListConverter;
    }

    @Override
    public Single events() {
        return Single.defer(this::requestEvents)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    Single requestEvents() {
        List<AgendaEvent> events;
        // The "calvaza.dijon.url" setting (a system property) overrides the build's address.
        String baseUrl = System.getProperty("calvaza.dijon.url", BuildConfig.DIJON_URL);

        // The endpoint is appended directly, so the base must end with a path separator: a base
        // ending in '/' gives '<base>mba_agenda'.
        String requestUrl = baseUrl + kEND_POINT;
        Request request = new Request.Builder()
                .url(requestUrl)
                .get()
                .build();

        Response response = null;
        Single result;
        try {
            response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                // A null body, or a null pointer inside the converter, ends up in the
                // NullPointerException catch below.
                JSONObject rootJsonObject = new JSONObject(response.body().string());
                events = jsonObjectToAgendaEventListConverter.convert(rootJsonObject);
                result = Single.just(events);
            } else {
                String errorMessage = response.message();
                Log.e(TAG, errorMessage);
                // A non-2xx reply is logged with the HTTP reason phrase and treated as an empty
                // agenda.
                result = Single.just(Collections.emptyList());
            }
        } catch (IOException | NullPointerException | JSONException e) {
            String errorMessage = "Failed to execute call: " + e.getLocalizedMessage();
            Log.e(TAG, errorMessage);
            result = Single.just(Collections.emptyList());
        } finally {
            // The guard is needed because execute may throw before response is set; closing
            // releases the connection.
            if (response != null) {
                response.close();
            }
        }
        return result;
    }
}

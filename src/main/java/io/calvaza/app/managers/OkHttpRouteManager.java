/*
 * Fetches a route between two points from an HTTP routing service with OkHttp and turns the JSON
 * reply into a Route wrapped in an RxJava Single. route() is the asynchronous entry: it runs the
 * blocking request on the I/O scheduler and delivers on the Android main thread. invokeRoute runs
 * the same fetchRoute synchronously on the caller's thread. fetchRoute builds the query URL and
 * sends a basic-auth GET. It returns an error Single on an HTTP error, on a status other than 1
 * and on an I/O or JSON failure, instead of throwing.
 */
package io.calvaza.app.managers;

import android.util.Log;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;



import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.map.routing.APIRoutePoint;
import io.calvaza.app.mvp.bean.map.routing.Route;
import io.calvaza.app.mvp.managers.RouteManager;

import java.io.IOException;


import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class OkHttpRouteManager implements RouteManager {

    private static final String kAUTHORIZATION = "Authorization";
    private static final String kDATA = "data";
    private static final String kMESSAGE = "message";
    private static final String kSTATUS = "status";
    private static final String kSTART_LAT = "startLat";
    private static final String kSTART_LNG = "startLng";
    private static final String kSTART_LEVEL = "startLevel";
    private static final String kEND_LAT = "endLat";
    private static final String kEND_LNG = "endLng";
    private static final String kEND_LEVEL = "endLevel";

    private static final String kROUTE = "route";

    private final OkHttpClient                  okHttpClient;
    private final Converter<JSONObject, Route>  jsonToRouteConverter;

    private static final String TAG = OkHttpRouteManager.class.getSimpleName();

    public OkHttpRouteManager(
            OkHttpClient okHttpClient,
            Converter<JSONObject, Route> jsonToRouteConverter) {

        this.okHttpClient = okHttpClient;
        this.jsonToRouteConverter = jsonToRouteConverter;
    }

    /**
     * Static entry used by ArgsSwitchSupplier kind 0; unlike route() it applies no schedulers, so
     * the network call blocks whichever thread invokes it.
     */
    public static Single invokeRoute(OkHttpRouteManager manager, APIRoutePoint startPoint, APIRoutePoint endPoint) {
        return manager.fetchRoute(startPoint, endPoint);
    }

    @Override
    public Single route(APIRoutePoint startPoint, APIRoutePoint endPoint) {
        // The blocking HTTP call runs only at subscription time
        // rather than when route() is called.
        Single subscribed = Single.defer(() -> fetchRoute(startPoint, endPoint)).subscribeOn(Schedulers.io());
        // Emissions and errors are switched to the Android main thread only after the I/O work has
        // finished.
        Scheduler observeScheduler = AndroidSchedulers.mainThread();
        return subscribed.observeOn(observeScheduler);
    }

    /**
     * Runs the request synchronously and returns an already-completed Single. Each handled failure
     * becomes a plain Throwable carrying only a message, so callers cannot tell HTTP, service and
     * parse failures apart by type.
     */
    private Single fetchRoute(APIRoutePoint startPoint, APIRoutePoint endPoint) {
        String url = kROUTE;

        // Each point contributes latitude, longitude and level as query parameters, six in all.
        // The "calvaza.routing.url" setting (a system property) overrides the server's address.
        HttpUrl httpUrl = HttpUrl.parse(System.getProperty("calvaza.routing.url", "https://routing.example/") + url)
                .newBuilder()
                .addQueryParameter(kSTART_LAT, startPoint.getLatitude())
                .addQueryParameter(kSTART_LNG, startPoint.getLongitude())
                .addQueryParameter(kSTART_LEVEL, startPoint.getLevel())
                .addQueryParameter(kEND_LAT, endPoint.getLatitude())
                .addQueryParameter(kEND_LNG, endPoint.getLongitude())
                .addQueryParameter(kEND_LEVEL, endPoint.getLevel())
                .build();

        Request.Builder requestBuilder = new Request.Builder()
                .url(httpUrl)
                .get()
                .header(kAUTHORIZATION, Credentials.basic("ROUTING_USERNAME","ROUTING_PASSWORD"));

        Request request = requestBuilder.build();
        Response response = null;

        try {
            response = okHttpClient.newCall(request).execute();

            if(response.isSuccessful()) {
                JSONObject jsonObject = new JSONObject(response.body().string());

                // The service reports success as status 1; a missing or non-numeric status reads
                // as 0 through optInt and takes the failure branch.
                if (jsonObject.optInt(kSTATUS) == 1) {
                    // optJSONObject yields null when data is absent or not an object, and that
                    // null is handed to the converter. An exception thrown by the converter is not
                    // caught here; under route() the defer turns it into an error signal.
                    return Single.just(
                            jsonToRouteConverter
                                    .convert(jsonObject.optJSONObject(kDATA))
                    );
                } else {
                    String errorMessage = jsonObject.optString(kMESSAGE);
                    Log.e(TAG, errorMessage);
                    return Single.error(new Throwable(jsonObject.optString(kMESSAGE)));
                }

            } else {
                // Non-2xx responses are reported with the HTTP reason phrase, which can be empty,
                // for example under HTTP/2.
                String errorMessage = response.message();
                Log.e(TAG, errorMessage);
                return Single.error(new Throwable(errorMessage));
            }
        } catch (IOException | JSONException e) {
            String errorMessage = "Failed to execute call: " + e.getLocalizedMessage();
            Log.e(TAG, errorMessage);
            return Single.error(new Throwable(errorMessage));
        } finally {
            // Closing in finally releases the connection on every path, including success after
            // the body has already been read.
            if (response != null) {
                response.close();
            }
        }
    }
}

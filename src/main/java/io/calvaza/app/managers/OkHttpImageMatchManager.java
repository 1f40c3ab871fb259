/*
 * Sends an image to a remote search service and returns the points of interest it matches.
 * search() defers performSearch, so each subscription posts a new request on the IO scheduler and
 * delivers the result on the Android main thread. The injected converter turns the image bytes
 * into a JSON string, which is posted with Basic authorization. The status field of the reply
 * decides between converting its data object into PoiImageMatch items and failing. Unlike the
 * agenda lookup, every handled failure here becomes an error carrying a message.
 */
package io.calvaza.app.managers;

import android.util.Log;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;


import io.reactivex.rxjava3.core.Single;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.PoiImageMatch;
import io.calvaza.app.mvp.managers.ImageMatchManager;

import java.io.IOException;
import java.util.List;


import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class OkHttpImageMatchManager implements ImageMatchManager {
    private static final String TAG = OkHttpImageMatchManager.class.getSimpleName();
    private static final String kEND_POINT = "search";
    private static final String kMESSAGE = "message";
    private static final String kSTATUS = "status";
    private static final String kDATA = "data";
    private static final String kAUTHORIZATION = "Authorization";

    /**
     * The content type of the posted body, declared as UTF-8 JSON.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient okHttpClient;
    private final Converter<Byte[], String> rawImageToJsonObjectStringConverter;
    private final Converter<JSONObject, List<PoiImageMatch>> jsonObjectToPoiImageMatchListConverter;

    public OkHttpImageMatchManager(OkHttpClient okHttpClient,
                                   Converter<Byte[], String> rawImageToJsonObjectStringConverter,
                                   Converter<JSONObject, List<PoiImageMatch>> jsonObjectToPoiImageMatchListConverter) {
        this.okHttpClient = okHttpClient;
        this.rawImageToJsonObjectStringConverter = rawImageToJsonObjectStringConverter;
        this.jsonObjectToPoiImageMatchListConverter = jsonObjectToPoiImageMatchListConverter;
    }

    @Override
    public Single search(Byte[] rawImageBytes) {
        return Single.defer(() -> performSearch(rawImageBytes))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Single performSearch(Byte[] rawImageBytes) {

        String data = rawImageToJsonObjectStringConverter.convert(rawImageBytes);
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, rawImageToJsonObjectStringConverter.convert(rawImageBytes));
        String s = body.contentType().toString();
        // The endpoint is appended to the base address. The Authorization header carries a Basic
        // credential that Credentials.basic builds from a user name and password.
        Request request = new Request.Builder()
                // The "calvaza.imatch.url" setting (a system property) overrides the server's address.
                .url(System.getProperty("calvaza.imatch.url", "https://imagematch.example/") + kEND_POINT)
                .post(RequestBody.create(JSON_MEDIA_TYPE, rawImageToJsonObjectStringConverter.convert(rawImageBytes)))
                .header(kAUTHORIZATION, Credentials.basic("YOUR_USERNAME", "YOUR_PASSWORD"))
                .build();
        s = request.toString();

        Response response = null;
        List<PoiImageMatch> poiImageMatches;
        try {
            response = okHttpClient.newCall(request).execute();
            String responseS = response.toString();
            if (response.isSuccessful()) {
                String body1 = response.body().string();
                JSONObject rootJsonObject = new JSONObject(body1);
                // optInt yields 0 when status is missing or not a number, which sends the reply
                // down the error path.
                int status = rootJsonObject.optInt(kSTATUS);
                // Statuses 1 and 2 carry matches, any other one an error message
                if (status == 1 || status == 2) {
                    // optJSONObject gives null when data is absent or is not an object, and that
                    // null is passed to the converter unchanged.
                    poiImageMatches = jsonObjectToPoiImageMatchListConverter.convert(rootJsonObject.optJSONObject(kDATA));
                    return Single.just(poiImageMatches);
                }

                String errorMessage = rootJsonObject.optString(kMESSAGE);
                Log.e(TAG, errorMessage);
                // A plain Throwable is used, so subscribers can tell failures apart only by their
                // message.
                return Single.error(new Throwable(rootJsonObject.optString(kMESSAGE)));
            } else {
                String errorMessage = response.message();
                Log.e(TAG, errorMessage);
                // A non-2xx reply fails with the HTTP reason phrase.
                return Single.error(new Throwable(errorMessage));
            }
        } catch (IOException | JSONException e) {
            String errorMessage = "Failed to execute call: " + e.getLocalizedMessage();
            Log.e(TAG, errorMessage);
            return Single.error(new Throwable(errorMessage));
        } finally {
            // Closing happens after the return value is built, so any body has already been read
            // by the time the response is closed.
            if (response != null) {
                response.close();
            }
        }
    }
}

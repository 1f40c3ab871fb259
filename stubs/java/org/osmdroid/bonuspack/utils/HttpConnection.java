// Stand-in for osmbonuspack's org.osmdroid.bonuspack.utils.HttpConnection, which no registry serves:
// a GET through OkHttp whose response and body stream the caller reads and closes. A stand-in, with
// only the members the project calls.
package org.osmdroid.bonuspack.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The response and its body stream are public fields here, whereas osmbonuspack's HttpConnection
 * hands the stream out through getStream().
 */
public class HttpConnection {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    /** The response of the last successful GET, or null. */
    public Response response;
    /** The body stream of that response, or null. */
    public InputStream stream;

    public void doGet(String url) {
        try {
            Response result = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            if (result.isSuccessful() && result.body() != null) {
                response = result;
                stream = result.body().byteStream();
            } else {
                Log.e("HttpConnection", "GET " + url + " answered " + result.code());
                result.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.e("HttpConnection", "GET " + url + " failed", e);
        }
    }

    public void close() {
        if (response != null) {
            response.close();
            response = null;
            stream = null;
        }
    }
}

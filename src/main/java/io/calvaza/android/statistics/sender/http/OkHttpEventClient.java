/*
 * Posts a batch of event text to a collection URL with OkHttp and reports only whether it arrived.
 * The network predicate is checked first, so no request is built while offline. The URL comes from
 * the provider on each call, so it may change between posts.
 */
package io.calvaza.android.statistics.sender.http;

import android.util.Log;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.Provider;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpEventClient implements HttpEventClient
{
    private static final String TAG = OkHttpEventClient.class.getSimpleName();

    private final Predicate<Void> hasNetworkPredicate;
    private final Provider<String> collectUrlProvider;
    private final OkHttpClient okHttpClient;

    public OkHttpEventClient(final Predicate<Void> hasNetworkPredicate, final OkHttpClient okHttpClient,
        final Provider<String> collectUrlProvider)
    {
        this.hasNetworkPredicate = hasNetworkPredicate;
        this.okHttpClient = okHttpClient;
        this.collectUrlProvider = collectUrlProvider;
    }

    @Override
    public boolean post(final String csvLines)
    {
        if (!hasNetworkPredicate.apply(null))
        {
            return false;
        }

        // The text is sent unchanged as a UTF-8 plain-text body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), csvLines);

        Request request = new Request.Builder().url(collectUrlProvider.get()).post(requestBody).build();

        try
        {
            // execute() blocks the calling thread; the response is closed after its status is
            // read, and only a 2xx code counts as delivered.
            Response response = okHttpClient.newCall(request).execute();
            final boolean isSuccessful = response.isSuccessful();
            response.close();
            return isSuccessful;
        }
        catch (IOException e)
        {
            // A connection or I/O failure is logged and falls through to false, the same result as
            // a non-2xx reply.
            Log.e(TAG, "Error posting events.", e);
        }

        return false;
    }
}

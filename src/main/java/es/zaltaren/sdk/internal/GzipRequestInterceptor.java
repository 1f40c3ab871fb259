/*
 * An OkHttp interceptor that compresses a request body only when the request already declares gzip
 * as its Content-Encoding. All other requests pass through unchanged.
 */
package es.zaltaren.sdk.internal;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import kotlin.jvm.internal.Intrinsics;

public final class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        final Request originalRequest = chain.request();
        // The header value must equal gzip exactly, case included. The rebuilt request keeps the
        // header, so it still describes the compressed body.
        if (originalRequest.body() == null
                || !Intrinsics.areEqual(originalRequest.header("Content-Encoding"), "gzip")) {
            return chain.proceed(originalRequest);
        }

        RequestBody body = originalRequest.body();
        Intrinsics.checkNotNull(body);
        Request compressedRequest = originalRequest.newBuilder()
                .method(originalRequest.method(),
                        new GzipRequestBody(body))
                .build();
        return chain.proceed(compressedRequest);
    }
}

/*
 * OkHttp interceptor that rebuilds each request with the headers from SdkUtils.buildHeaders before
 * it proceeds.
 */
package es.zaltaren.sdk.internal;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the SDK's own headers (user agent and SDK version) to every request.
 */
public final class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : SdkUtils.buildHeaders().entrySet()) {
            // header replaces any value the request already has under that name, unlike addHeader,
            // so each header is sent once.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}

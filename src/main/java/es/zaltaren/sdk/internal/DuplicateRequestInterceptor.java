/*
 * Rejects a tagged GET request while an identical one is still running, using a process-wide set
 * of request keys built from the URL plus the Authorization header. intercept adds the key before
 * proceeding and removes it in a finally block, so the key is released whether the call returns or
 * throws. Untagged requests and every non-GET method pass straight through without touching the
 * set.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class DuplicateRequestInterceptor implements Interceptor {

    /**
     * Static, so every interceptor instance shares it; the concurrent backing map lets several
     * OkHttp threads add and remove keys at the same time.
     */
    public static final Set<String> inFlight = Collections.newSetFromMap(new ConcurrentHashMap<>());

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        RequestTag requestTag = request.tag(RequestTag.class);
        boolean isGet = kotlin.text.StringsKt.equals(request.method(), "GET", false);

        if (requestTag == null || !isGet) {
            return chain.proceed(request);
        }

        String requestKey = makeRequestKey(request);
        // add returns false when the key is already present, meaning a call with the same URL and
        // Authorization value has not finished; this second caller fails at once with an
        // IOException instead of waiting.
        if (!inFlight.add(requestKey)) {
            throw new IOException(("Duplicate request in progress: " + requestKey));
        }

        try {
            return chain.proceed(request);
        } finally {
            inFlight.remove(requestKey);
        }
    }

    /**
     * For URL U and Authorization value V the key is "U Authorization:V"; without that header the
     * key is just U, so requests differing only in other headers count as duplicates.
     */
    private String makeRequestKey(Request request) {
        StringBuilder builder = new StringBuilder(String.valueOf(request.url()));
        for (String headerName : kotlin.collections.CollectionsKt.listOf("Authorization")) {
            String header = request.header(headerName);

            if (header != null) {
                builder.append(" " + headerName + ":" + header);
            }
        }
        String requestKey = builder.toString();
        Intrinsics.checkNotNullExpressionValue(requestKey,
                "StringBuilder().apply(builderAction).toString()");
        return requestKey;
    }

}

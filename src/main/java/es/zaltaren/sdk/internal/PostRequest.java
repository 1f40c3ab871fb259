/*
 * Holds the client, the endpoint and an optional parser for a POST. post() sends a JSON body with
 * the caller's headers plus Content-Encoding gzip, resolves the endpoint path from urlArguments
 * and routes the response through PostCallback to the caller's Handler.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import es.zaltaren.sdk.utils.Handler;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public final class PostRequest<T> {

    public final HttpApiClient httpClient;
    public final ApiEndpoints.ApiPath url;
    public final JsonParser<T> parser;

    public PostRequest(
            HttpApiClient httpClient,
            ApiEndpoints.ApiPath url,
            JsonParser<T> parser) {
        Intrinsics.checkNotNullParameter(httpClient, "httpClient");
        Intrinsics.checkNotNullParameter(url, "url");
        this.httpClient = httpClient;
        this.url = url;
        this.parser = parser;
    }

    // Builds a request without a response parser
    public PostRequest(
            HttpApiClient httpClient,
            ApiEndpoints.ApiPath url,
            JsonParser parser,
            int mask) {
        // Delegates with a null parser, so PostCallback reports a successful response to the
        // handler as null.
        this(httpClient, url, null);
    }

    public final void post(
            String body,
            String[] urlArguments,
            Map<String, String> headers,
            Handler<? super T> callback) {

        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(urlArguments, "urlArguments");
        // Copies the headers into a new mutable map, so adding the gzip header leaves the caller's
        // map unchanged; an existing Content-Encoding entry is replaced.
        Map headerParams = kotlin.collections.MapsKt.toMutableMap(headers);
        headerParams.put("Content-Encoding", "gzip");

        // Passes a copy of the argument array to getFullPath.
        String fullPath = url.getFullPath(Arrays.copyOf(urlArguments, urlArguments.length));
        httpClient.executeRequest("POST", fullPath, body, HttpApiClient.JSON_MEDIA_TYPE.toString(),
                headerParams, Collections.EMPTY_MAP, new PostCallback(callback, this));
    }
}

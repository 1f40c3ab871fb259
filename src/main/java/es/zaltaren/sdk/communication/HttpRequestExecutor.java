/*
 * Wraps an HttpApiClient. execute resolves the URL, sends the method and body with the JSON media
 * type and two empty maps, and turns the String response into a UTF-8 InputStream for the
 * request's Handler. Failures are passed to the handler unchanged.
 */
package es.zaltaren.sdk.communication;

import es.zaltaren.sdk.internal.ApiEndpoints;
import es.zaltaren.sdk.internal.HttpApiClient;
import es.zaltaren.sdk.internal.Network;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Sends {@link HttpRequest}s through the SDK's authenticated client.
 */
public class HttpRequestExecutor {
    public final HttpApiClient client;

    public HttpRequestExecutor(HttpApiClient client) {
        this.client = client;
    }

    public void execute(HttpRequest request) {
        // Uses the client given at construction; the two-argument form accepts any other client.
        execute(client, request);
    }

    /** Sends a request; its handler gets the body as a stream, or the error. */
    @SuppressWarnings("unchecked")
    public void execute(HttpApiClient apiClient, final HttpRequest request) {
        // Any url beginning with "http" (which includes "https") is treated as absolute; anything
        // else, such as a relative path, goes through ApiEndpoints.ROOT.build.
        String url = request.url.startsWith("http") ? request.url : ApiEndpoints.ROOT.build(request.url);
        apiClient.executeRequest(request.method, url, request.body, HttpApiClient.JSON_MEDIA_TYPE.toString(),
                Collections.<String, String>emptyMap(), Collections.<String, String>emptyMap(),
                new Network.ResponseCallbackListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (request.callback != null) {
                            // The client has already read the whole body into a String;
                            // re-encoding it as UTF-8 bytes lets handlers consume a stream either
                            // way.
                            request.callback.onSuccess(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)));
                        }
                    }

                    @Override
                    public void onFailure(es.zaltaren.sdk.error.Error error) {
                        // With no callback set, both success and failure are dropped silently.
                        if (request.callback != null) request.callback.onFailure(error);
                    }
                });
    }
}

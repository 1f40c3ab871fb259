/*
 * Builds a request for the debug_indoor_outdoor path under API_V1. It uploads one file under the
 * form field file, with the API key sent as api_key. The reply reaches the handler through
 * StringResultCallback and MainThreadHandler on the shared client.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a zipped indoor/outdoor debug log to the dashboard as one multipart upload.
 */
public final class DebugLogUploader {
    public static final ApiEndpoints.ApiPath DEBUG_INDOOR_OUTDOOR = ApiEndpoints.API_V1.child("debug_indoor_outdoor");

    public void upload(String apiKey, File file, Handler<? super byte[]> handler) {
        // DaoProvider.client is read at call time, so it must be set before upload is called.
        CacheRepositoryFacade client = DaoProvider.client;
        ApiRequest request = new ApiRequest<>(client.requestSender, DEBUG_INDOOR_OUTDOOR, null);
        Map<String, String> data = new HashMap<>();
        data.put("api_key", apiKey == null ? "" : apiKey);
        client.requestSender.uploadMultipart(DEBUG_INDOOR_OUTDOOR.getFullPath(), data, "file",
                Collections.singletonList(file), new StringResultCallback(request, new MainThreadHandler(client, handler)));
    }
}

/*
 * Sends a POST request to a resolved endpoint and turns the raw response text into a typed result
 * for a caller's handler. request builds the URL from requestConfig and the given params, then
 * hands the body to httpClient. On success the raw text goes through deliver, which parses it with
 * the stored parser, or reports null data when no parser is set. JSON parse errors become an
 * unreadable-JSON Error, and transport failures reach the handler unchanged.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import org.json.JSONException;

public class ApiRequest<T> {

    public static final String TAG = "es.zaltaren.sdk.internal.u0";
    public final HttpApiClient httpClient;
    public JsonParser<? extends T> responseParser;

    public ApiEndpoints.ApiPath requestConfig;

    /**
     * Precondition: userHandler must be non-null, because both the success and failure branches
     * call it; request checks its callback before calling here.
     */
    public static <T> void deliver(ApiRequest<T> apiRequest, JsonParser<? extends T> resultParser,
                                   String rawResult, Handler<? super T> userHandler) {
        try {
            if (resultParser != null){
                T data = resultParser.parse(rawResult);
                userHandler.onSuccess(data);
            }else{
                userHandler.onSuccess(null);
            }
        }catch (JSONException e){
            Error error = ErrorFactory.unreadableJsonError(e);
            userHandler.onFailure(error);
        }
    }

    public ApiRequest(HttpApiClient httpClient, ApiEndpoints.ApiPath requestConfig, JsonParser<T> responseParser) {
        this.httpClient = httpClient;
        this.requestConfig = requestConfig;
        this.responseParser = responseParser;
    }

    public void request(String jsonBody, String[] params, Handler<? super T> callback) {
        String url = requestConfig.getFullPath(params);

        httpClient.sendRequest(
                "POST",
                url,
                jsonBody,
                new Network.ResponseCallbackListener<String>() {
                    @Override
                    public void onSuccess(String rawBody) {
                        // A null callback makes the call fire-and-forget: the response is still
                        // received, but it is neither parsed nor reported.
                        if (callback != null) {
                            deliver(ApiRequest.this, responseParser, rawBody, callback);
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                    }
                }
        );
    }
}

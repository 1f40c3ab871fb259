/*
 * Adapts a network response callback to a Handler. A successful body is parsed with the request's
 * parser and handed on, a JSON parse error becomes an unreadable-JSON failure, and network
 * failures pass through unchanged. With a null handler both outcomes are dropped.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import es.zaltaren.sdk.utils.Handler;

import org.json.JSONException;

public final class PostCallback implements Network.ResponseCallbackListener {

    public final Handler handler;
    public final PostRequest request;

    public PostCallback(Handler handler, PostRequest request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void onSuccess(Object result) {
        // Requires the network layer to deliver the body as a String; a null body throws
        // NullPointerException at the check before any handler call.
        String response = (String) result;
        Intrinsics.checkNotNullParameter(response, "body");
        Handler handler = this.handler;
        if (handler != null) {
            JsonParser parser = request.parser;
            try {
                // Without a parser, success is reported as null, as for requests made with the
                // four-argument PostRequest constructor.
                if (parser != null) {
                    handler.onSuccess(parser.parse(response));
                } else {
                    handler.onSuccess(null);
                }
            } catch (JSONException e) {
                String.valueOf("responseWithObject: Error parsing json to object: " + response);
                handler.onFailure(ErrorFactory.unreadableJsonError(e));
            }
        }
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        Intrinsics.checkNotNullParameter(error, "error");
        Handler handler = this.handler;
        if (handler != null) {
            String.valueOf("onFailure: " + error);
            handler.onFailure(error);
        }
    }
}

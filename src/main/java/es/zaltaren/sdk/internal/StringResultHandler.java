/*
 * Bridges a network response callback to a caller's Handler. A string body goes to
 * ApiRequest.deliver with the request's response parser, and a failure is forwarded unchanged.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.Objects;

public class StringResultHandler implements Network.ResponseCallbackListener {
    public final ApiRequest parent;
    public final Handler handler;

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // With a null handler, both failure and success are ignored.
        if (this.handler != null) {
            Objects.toString(error);
            this.handler.onFailure(error);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        String str = (String) obj;
        Handler handler2 = this.handler;
        if (handler2 != null) {
            ApiRequest apiRequest = this.parent;
            ApiRequest.deliver(apiRequest, apiRequest.responseParser, str, handler2);
        }
    }

    public StringResultHandler(ApiRequest request, Handler handler2) {
        this.parent = request;
        this.handler = handler2;
    }
}

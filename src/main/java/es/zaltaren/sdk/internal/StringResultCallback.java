/*
 * Network callback for string responses. On success, the body goes to ApiRequest.deliver together
 * with the dispatcher's parser and the handler. On failure, the error is forwarded unchanged. With
 * a null handler, both outcomes are ignored.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.Objects;

/**
 * Passes a string response to the request's parser and delivers the result to the handler.
 */
public class StringResultCallback implements Network.ResponseCallbackListener<String> {

    public final Handler callback;
    public final ApiRequest dispatcher;

    public StringResultCallback(ApiRequest dispatcher, Handler callback){

        this.dispatcher = dispatcher;
        this.callback = callback;
    }
    @Override
    public void onSuccess(String s) {
        // With no handler set, the response is not parsed at all.
        if (callback != null) {
            ApiRequest.deliver(dispatcher,dispatcher.responseParser,s,callback);
        }
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        if (callback != null) {
            Objects.toString(error);
            callback.onFailure(error);
        }
    }

}

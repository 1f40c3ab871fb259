/*
 * Callback contract for requests: success delivers the typed response, and failure delivers an SDK
 * error.
 */
package es.zaltaren.sdk.internal;

public interface Network<T> {
    void onSuccess(T response);

    void onFailure(es.zaltaren.sdk.error.Error error);

    interface ResponseCallback<T> extends Network<T> {
    }

    interface ResponseCallbackListener<T> extends Network<T> {
    }
}

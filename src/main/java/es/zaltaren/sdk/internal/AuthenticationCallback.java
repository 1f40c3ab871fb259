package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

/**
 * Tells a handler how the exchange of the account's credentials for a token ended.
 */
public final class AuthenticationCallback implements Network.ResponseCallbackListener<String> {
    public final CacheRepositoryFacade repository;
    public final Handler handler;

    public AuthenticationCallback(CacheRepositoryFacade repository, Handler handler) {
        this.repository = repository;
        this.handler = handler;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String response) {
        handler.onSuccess(response);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        handler.onFailure(error);
    }
}

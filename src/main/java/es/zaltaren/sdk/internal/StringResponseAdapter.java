/*
 * Passes a string network response straight to a Handler, forwarding success data and errors
 * unchanged; only the handler is stored, not the cache repository.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

public class StringResponseAdapter implements Network.ResponseCallbackListener<String> {

    public final Handler handler;
    
    public StringResponseAdapter(CacheRepositoryFacade cacheRepository, Handler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onSuccess(String data) {
        handler.onSuccess(data);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        handler.onFailure(error);
    }


}

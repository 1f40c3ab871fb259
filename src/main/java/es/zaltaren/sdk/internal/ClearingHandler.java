package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

/**
 * After a cache clear succeeds, empties the in-memory request, network and image caches and then
 * reports success.
 */
public class ClearingHandler implements Handler<Object> {

    public final CacheRepositoryFacade owner;
    public final Handler delegate;

    public ClearingHandler(CacheRepositoryFacade owner, Handler delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(Object data) {
        owner.requestSender.cache.clear();
        // Each fetcher's entries are cleared under its own lock, the same lock its users are
        // expected to hold.
        synchronized (owner.networkFetcher) {
            owner.networkFetcher.entries.clear();
        }
        synchronized (owner.imageFetcher) {
            owner.imageFetcher.entries.clear();
        }
        if (delegate != null) {
            // The delegate always receives null, whatever data arrived.
            delegate.onSuccess(null);
        }
    }

    @Override
    public void onFailure(Error error) {
        if (delegate != null) {
            delegate.onFailure(error);
        }
    }
}

package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

/**
 * After a sign-out succeeds, drops the session's token and credentials, empties the network and image queues and then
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
        owner.requestSender.session.clearSession();
        // Each fetcher's entries are cleared under its own lock, the same lock its users are
        // expected to hold.
        synchronized (owner.networkFetcher) {
            owner.networkFetcher.pending.clear();
        }
        synchronized (owner.imageFetcher) {
            owner.imageFetcher.pending.clear();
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

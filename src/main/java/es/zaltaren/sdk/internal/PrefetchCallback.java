/*
 * Wraps a string handler for a buildings-info prefetch. On success it logs and forwards a fixed
 * message in place of the obtained value; on failure it forwards the error first, then logs it.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

public final class PrefetchCallback implements Handler<String> {
    public final Handler<String> callback;

    public PrefetchCallback(Handler<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String obtained) {
        Analytics.log("Buildings info prefetched correctly", "fetch_info");
        callback.onSuccess("Info downloaded correctly");
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        callback.onFailure(error);
        Analytics.log(
                ("Buildings info prefetch failed. Error: " + error),
                "fetch_info");
    }
}

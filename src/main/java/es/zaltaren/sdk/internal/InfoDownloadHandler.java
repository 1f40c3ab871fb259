/*
 * Adapts a string handler so that every success reports a fixed message instead of the downloaded
 * result, while failures pass through unchanged.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;
import es.zaltaren.sdk.utils.Handler;

public final class InfoDownloadHandler implements Handler<String> {

    public final Handler<String> listener;

    public InfoDownloadHandler(Handler<String> listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result) {
        listener.onSuccess("Info downloaded correctly");
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        Intrinsics.checkNotNullParameter(error, "error");
        listener.onFailure(error);
    }
}

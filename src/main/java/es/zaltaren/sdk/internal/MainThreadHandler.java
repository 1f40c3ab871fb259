/*
 * Wraps a Handler so that its success and failure calls are posted to the main looper instead of
 * running on the caller's thread. Each call creates a fresh android.os.Handler, and an event is
 * dropped when the delegate is null.
 */
package es.zaltaren.sdk.internal;

import android.os.Looper;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

public class MainThreadHandler implements Handler {

    public final Handler delegate;

    public MainThreadHandler(CacheRepositoryFacade backgroundHandler, Handler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFailure(final Error error) {
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onFailure(error);
                }
            }
        });
    }

    @Override
    public void onSuccess(final Object data) {
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onSuccess(data);
                }
            }
        });
    }
}

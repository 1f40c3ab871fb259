/*
 * Immutable bundle of everything one queued request needs: the DataLoader that produces a T, the
 * Handler that receives it, its network options, identifiers, parameters and a Context.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.utils.Handler;

/**
 * A request waiting in a {@link TaskManager}.
 *
 * @param <T> type of the result
 */
public final class ApiTask<T> {
    public final DataLoader<T> loader;
    public final Handler<T> handler;
    public final NetworkOptionsParcelable options;
    /**
     * Stored as passed, not copied, so later changes to the caller's array show through.
     */
    public final String[] identifiers;
    public final RequestParams params;
    public final Context context;

    public ApiTask(DataLoader<T> loader, Handler<T> handler, NetworkOptionsParcelable options, String[] identifiers,
                   RequestParams params, Context context) {
        this.loader = loader;
        this.handler = handler;
        this.options = options;
        this.identifiers = identifiers;
        this.params = params;
        this.context = context;
    }
}

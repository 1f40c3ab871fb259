package es.zaltaren.sdk.internal;

import android.content.Context;

/**
 * Used to encapsulate required context initializations.
 */
public class ContextInitializer {

    /**
     * Creating this object initialises the shared SDK context holder.
     */
    public ContextInitializer(Context ctx) {
        DaoProvider.context = ctx;
    }
}

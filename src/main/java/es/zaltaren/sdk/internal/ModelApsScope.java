/*
 * A coroutine scope that stores a configuration DAO and delegates its coroutine context to a scope
 * built from the given context. The secondary constructor lets a mask replace that context with
 * the default dispatcher.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

public final class ModelApsScope implements kotlinx.coroutines.CoroutineScope {
    public final ConfigurationDao modelApsDao;
    public final kotlinx.coroutines.CoroutineScope scope;

    public ModelApsScope(ConfigurationDao modelApsDao, kotlin.coroutines.CoroutineContext coroutineContext) {
        Intrinsics.checkNotNullParameter(modelApsDao, "modelApsDao");
        Intrinsics.checkNotNullParameter(coroutineContext, "coroutineContext");
        this.modelApsDao = modelApsDao;
        this.scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(coroutineContext);
    }

    @Override
    public kotlin.coroutines.CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }

    // Bit 2 of the mask selects the default coroutine context.
    public ModelApsScope(ConfigurationDao modelApsDao, kotlin.coroutines.CoroutineContext coroutineContext, int mask) {
        // Other bits are ignored. For example, mask 2 or 3 uses Dispatchers.getDefault() even when
        // a context is passed, and mask 0 uses the passed context.
        this(modelApsDao, (mask & 2) != 0 ? kotlinx.coroutines.Dispatchers.getDefault() : coroutineContext);
    }
}

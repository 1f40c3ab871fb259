package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a DAO together with a coroutine scope that is built once from the given context and reused
 * for this object's whole lifetime.
 */
public final class ModelApsScope implements c4.w_2 {
    public final ModelApsDao modelApsDao;
    public final c4.w_2 scope;

    public ModelApsScope(ModelApsDao modelApsDao, I3.i_2 coroutineContext) {
        Intrinsics.checkNotNullParameter(modelApsDao, "modelApsDao");
        Intrinsics.checkNotNullParameter(coroutineContext, "coroutineContext");
        this.modelApsDao = modelApsDao;
        this.scope = c4.z_2.a(coroutineContext);
    }

    @Override
    public I3.i_2 getCoroutineContext() {
        // Delegates to the scope built in the constructor, so this object and that scope always
        // report the same context.
        return this.scope.getCoroutineContext();
    }

    // Bit 2 of the mask selects the default coroutine context.
    public ModelApsScope(ModelApsDao modelApsDao, I3.i_2 coroutineContext, int mask) {
        this(modelApsDao, (mask & 2) != 0 ? h4.e_2.c : coroutineContext);
    }
}

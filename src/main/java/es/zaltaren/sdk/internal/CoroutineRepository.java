/*
 * Exposes a coroutine scope over a CacheRepositoryFacade and lets a coroutine wait for the model
 * access-point fetch. awaitResult sends fetchModelAps through MainThreadHandler and ModelApsSaver
 * into a ContinuationHandler that resumes the suspended caller. The scope, and with it
 * getCoroutineContext, comes from the context given to the constructor.
 */
package es.zaltaren.sdk.internal;

public final class CoroutineRepository implements kotlinx.coroutines.CoroutineScope {
    public static final String TAG = "p9";
    public final CacheRepositoryFacade repositoryFacade;
    public final kotlinx.coroutines.CoroutineScope scope;

    public CoroutineRepository(CacheRepositoryFacade repositoryFacade, kotlin.coroutines.CoroutineContext coroutineContext) {
        this.repositoryFacade = repositoryFacade;
        this.scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(coroutineContext);
    }

    // Bit 2 of the mask selects the default dispatcher as coroutine context
    public CoroutineRepository(CacheRepositoryFacade repositoryFacade, kotlin.coroutines.CoroutineContext coroutineContext, int mask) {
        // For mask 3 the default dispatcher replaces the given context; for mask 1 the given
        // context is kept.
        this(repositoryFacade, (mask & 2) != 0 ? kotlinx.coroutines.Dispatchers.getDefault() : coroutineContext);
    }

    /**
     * Returns the value at once when the handler has already resumed the continuation, otherwise
     * getOrThrow returns the suspended marker and the Boolean arrives later through
     * ContinuationHandler.
     */
    public static final Object awaitResult(CoroutineRepository repository, NetworkOptionsParcelable networkOptions,
                                           kotlin.coroutines.Continuation continuation) {
        kotlin.coroutines.SafeContinuation safeContinuation = new kotlin.coroutines.SafeContinuation(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation));
        ContinuationHandler<Boolean> continuationHandler = new ContinuationHandler<>(safeContinuation);
        CacheRepositoryFacade facade = repository.repositoryFacade;
        ModelApsSaver saver = new ModelApsSaver(continuationHandler);
        facade.fetchModelAps(networkOptions, new MainThreadHandler(facade, saver));
        return safeContinuation.getOrThrow();
    }

    @Override
    public kotlin.coroutines.CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }
}

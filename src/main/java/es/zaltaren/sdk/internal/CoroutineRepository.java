package es.zaltaren.sdk.internal;

/**
 * Exposes CacheRepositoryFacade calls as suspend-style functions within its own coroutine scope.
 */
public final class CoroutineRepository implements c4.w_2 {
    public static final String TAG = "p9";
    public final CacheRepositoryFacade repositoryFacade;
    public final c4.w_2 scope;

    public CoroutineRepository(CacheRepositoryFacade repositoryFacade, I3.i_2 coroutineContext) {
        this.repositoryFacade = repositoryFacade;
        this.scope = c4.z_2.a(coroutineContext);
    }

    // Bit 2 of the mask selects the default dispatcher as coroutine context
    public CoroutineRepository(CacheRepositoryFacade repositoryFacade, I3.i_2 coroutineContext, int mask) {
        this(repositoryFacade, (mask & 2) != 0 ? h4.e_2.c : coroutineContext);
    }

    /**
     * Suspends until the model APs are fetched and saved. The result comes back through the
     * handler chain to the continuation.
     */
    public static final Object awaitResult(CoroutineRepository repository, NetworkOptionsParcelable networkOptions,
                                           I3.d_2 continuation) {
        I3.k_2 safeContinuation = new I3.k_2(android.support.v4.media.session.b_2.u(continuation));
        ContinuationHandler<Boolean> continuationHandler = new ContinuationHandler<>(safeContinuation);
        CacheRepositoryFacade facade = repository.repositoryFacade;
        ModelApsSaver saver = new ModelApsSaver(continuationHandler);
        facade.fetchModelAps(networkOptions, new MainThreadHandler(facade, saver));
        // Returns either the result or the suspension marker, as the continuation decides.
        return safeContinuation.a();
    }

    @Override
    public I3.i_2 getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }
}

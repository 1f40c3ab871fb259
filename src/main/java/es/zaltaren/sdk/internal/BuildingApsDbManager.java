package es.zaltaren.sdk.internal;

/**
 * Runs the writes and reads of the building access point table (model_aps) off the caller's thread.
 */
public final class BuildingApsDbManager implements kotlinx.coroutines.CoroutineScope {
    public final ConfigurationDao dao;
    public final kotlin.coroutines.CoroutineContext coroutineContext;

    public BuildingApsDbManager(ConfigurationDao dao, kotlin.coroutines.CoroutineContext coroutineContext) {
        this.dao = dao;
        this.coroutineContext = coroutineContext;
    }

    /** Bit 2 of the mask stands for the default context, the IO dispatcher. */
    public BuildingApsDbManager(ConfigurationDao dao, kotlin.coroutines.CoroutineContext coroutineContext, int mask) {
        this(dao, (mask & 2) != 0 ? kotlinx.coroutines.Dispatchers.getIO() : coroutineContext);
    }

    @Override
    public kotlin.coroutines.CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }
}

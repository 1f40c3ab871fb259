/*
 * Extends ModelHolder with a ModelConfig and three state flags. ModelProcessingTask changes busy
 * and processing under the loader's lock: busy is set while a load runs, and both are cleared when
 * it ends. create gives a loader with no response listener until attach supplies one.
 */
package es.zaltaren.sdk.internal;

/**
 * Loads a building's positioning model into the native core and hands the core's responses to
 * the session it is attached to.
 */
public final class ModelLoader extends ModelHolder {

    public final ModelConfig config;
    public ProcessingListener listener;
    /** True from the start of a processing thread until its model is loaded. */
    public boolean processing;
    public boolean busy;
    /** Set to drop a model whose loading is under way once it ends. */
    public boolean stopRequested;

    public ModelLoader(ModelConfig config) {
        this.config = config;
    }

    public static ModelLoader create(FileLocator storage) {
        return new ModelLoader(new ModelConfig(storage, null));
    }

    /**
     * The session gets the core's responses when it listens for them.
     */
    public void attach(LogSink session) {
        // A session that does not implement ResponseListener leaves the current listener in place,
        // and that listener may be null.
        if (session instanceof ModelConfig.ResponseListener) {
            config.responseListener = (ModelConfig.ResponseListener) session;
        }
    }
}

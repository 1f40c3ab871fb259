/*
 * Handles a download of model APs. On success it inserts the list into the model-AP table in a
 * coroutine and reports success once the insert has finished. On failure it launches
 * IsEmptyContinuation with a FailureCallback, which passes the download error on only when it
 * receives true and reports success otherwise.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

public final class ModelApsSaver implements Handler {

    public final ContinuationHandler<Boolean> callback;

    public ModelApsSaver(ContinuationHandler<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        // Unchecked cast, so a value that is not a List throws ClassCastException here.
        List buildingModelApsList = (List) data;

        ConfigurationDao dao = DaoProvider.database().modelApsDao();
        Intrinsics.checkNotNullExpressionValue(dao, "modelApsDao()");
        ModelApsScope configurationScope = new ModelApsScope(dao, null, 2);
        if (buildingModelApsList != null) {
            // Success is reported once the insert has finished; an insert that fails is handled as
            // a failed download.
            kotlinx.coroutines.BuildersKt.async(configurationScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BuildingApsInsertAction(configurationScope, buildingModelApsList, null))
                    .invokeOnCompletion(cause -> {
                        if (cause == null) {
                            callback.onSuccess(Boolean.TRUE);
                        } else {
                            // Goes through this class's onFailure, so a failed insert takes the
                            // same path as a failed download.
                            onFailure(SdkUtils.createInternalError(cause.toString()));
                        }
                        return kotlin.Unit.INSTANCE;
                    });
        } else {
            // A null list skips the insert and still reports success.
            callback.onSuccess(Boolean.TRUE);
        }
        // Runs as soon as the insert is scheduled, before it completes. It logs the list size, or
        // null when there is no list.
        Analytics.log(("Finish DB INSERTS - " + (buildingModelApsList != null ? Integer.valueOf(buildingModelApsList.size()) : null)), "time_measurement");
    }

    @Override
    public void onFailure(Error error) {
        ConfigurationDao dao = DaoProvider.database().modelApsDao();
        Intrinsics.checkNotNullExpressionValue(dao, "modelApsDao()");
        ModelApsScope configurationScope = new ModelApsScope(dao, null, 2);
        // Fire-and-forget launch: the callback is reached only through FailureCallback.
        kotlinx.coroutines.BuildersKt.launch(configurationScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new IsEmptyContinuation(new FailureCallback(callback, error), null));
    }
}

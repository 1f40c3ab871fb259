/*
 * Replaces the whole model APs table with a given list inside a coroutine, then logs the resulting
 * row count under a time-measurement tag. Both create and invoke build a fresh instance that
 * shares the same scope and list. invokeSuspend does all the work in one pass, with no suspension
 * points.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

import kotlin.jvm.functions.Function2;


@kotlin.coroutines.jvm.internal.DebugMetadata(f = "BuildingApsDbManager.kt", l = {}, m = "invokeSuspend", c = "es.zaltaren.sdk.internal.model.BuildingApsDbManager$insert$1")
public final class BuildingApsInsertAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final ModelApsScope dbManager;
    public final List<ModelApKey> aps;

    public BuildingApsInsertAction(ModelApsScope dbManager, List<ModelApKey> list, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.dbManager = dbManager;
        this.aps = list;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new BuildingApsInsertAction(this.dbManager, this.aps, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return new BuildingApsInsertAction(this.dbManager, this.aps, (kotlin.coroutines.Continuation) continuation).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result, so the table is not touched
        // in that case.
        kotlin.ResultKt.throwOnFailure(obj);
        // Clearing first removes rows from earlier runs before the insert, and the size is read
        // after the insert, so it reflects the new contents.
        this.dbManager.modelApsDao.clearAll();
        this.dbManager.modelApsDao.insertAll(this.aps);
        int size = this.dbManager.modelApsDao.getAllModelAps().size();
        Analytics.log(("ModelAps table size: " + new Integer(size)), "time_measurement");
        return kotlin.Unit.INSTANCE;
    }
}

package es.zaltaren.sdk.internal;

import java.util.List;

import kotlin.jvm.functions.Function2;

import continuations.ContinuationHandle;
import coresupport.UnitValue;
import kotlin.jvm.internal.Intrinsics;
import resultsupport.ResultChecks;
import suspendsupport.SuspendBlock;
import suspendsupport.SuspendDebugInfo;

/**
 * Suspend-block body of the insert coroutine; create and invoke each build a fresh instance bound
 * to the given continuation.
 */
@SuspendDebugInfo(f = "BuildingApsDbManager.kt", l = {}, m = "invokeSuspend", c = "es.zaltaren.sdk.internal.model.BuildingApsDbManager$insert$1")
public final class BuildingApsInsertAction extends SuspendBlock implements Function2 {
    public final BuildingApsDbManager dbManager;
    public final List<ModelApKey> aps;

    public BuildingApsInsertAction(BuildingApsDbManager dbManager, List<ModelApKey> list, ContinuationHandle continuation) {
        super(continuation);
        this.dbManager = dbManager;
        this.aps = list;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        return new BuildingApsInsertAction(this.dbManager, this.aps, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return new BuildingApsInsertAction(this.dbManager, this.aps, (ContinuationHandle) continuation).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if resumed with a failure result, so the table is not touched after an upstream
        // error.
        ResultChecks.throwOnFailure(obj);
        // Delete then insert replaces the whole table with the given list; the final count is read
        // back only for the analytics log.
        this.dbManager.dao.deleteAll();
        this.dbManager.dao.insertAll(this.aps);
        int size = this.dbManager.dao.getAll().size();
        Analytics.log(("ModelAps table size: " + new Integer(size)), "time_measurement");
        return UnitValue.INSTANCE;
    }
}

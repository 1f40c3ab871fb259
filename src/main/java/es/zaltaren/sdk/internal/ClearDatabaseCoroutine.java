/*
 * Suspend lambda that wipes cached database content when it runs. It deletes the stored
 * configuration of the current email account, if there is one, then clears the model APs table and
 * clears and resets the POI DAO. All steps run in order inside invokeSuspend with no suspension
 * point, so the work finishes on the first resume.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.ZaltarenSdk;

import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "es.zaltaren.sdk.communication.internal.cache.DatabaseCache$clear$1", f = "DatabaseCache.kt", l = {}, m = "invokeSuspend")
public final class ClearDatabaseCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public ClearDatabaseCoroutine(kotlin.coroutines.Continuation completion) {
        super(2, completion);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new ClearDatabaseCoroutine(completion);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) obj2;
        // Each invocation builds a fresh instance and runs it directly with Unit as the resume
        // value.
        return new ClearDatabaseCoroutine(completion).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // This rethrows if the resume value carries a failure, before any deletion starts.
        kotlin.ResultKt.throwOnFailure(obj);
        String currentAccount = ZaltarenSdk.configuration().currentEmailAccount();
        if (currentAccount != null) {
            DaoProvider.database().poiDao2().deleteConfiguration(currentAccount);
        }
        // These clears run whether or not an account is set.
        DaoProvider.database().modelApsDao().clearAll();
        DaoProvider.database().poiDao().clear();
        DaoProvider.database().poiDao().reset();
        return kotlin.Unit.INSTANCE;
    }
}

package es.zaltaren.sdk.internal;

import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that reports to the callback whether the building access point table has no rows.
 */
@K3.e_2(c = "es.zaltaren.sdk.internal.model.BuildingApsDbManager$isEmpty$2", f = "BuildingApsDbManager.kt", l = {}, m = "invokeSuspend")
public final class IsEmptyContinuation extends K3.j_2 implements Function2 {

    public final S3.l_2 callback;

    public IsEmptyContinuation(S3.l_2 callback, kotlin.coroutines.Continuation c) {
        super(c);
        this.callback = callback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new IsEmptyContinuation(this.callback, completion);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) obj2;
        return new IsEmptyContinuation(this.callback, completion).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O2.a_2.t(obj);
        // Runs the DAO query on the thread executing this continuation and passes the boolean
        // result to the callback.
        this.callback.invoke(DaoProvider.database().buildingApsDao().getAll().isEmpty());
        return kotlin.Unit.INSTANCE;
    }
}

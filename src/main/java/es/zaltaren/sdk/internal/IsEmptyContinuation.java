package es.zaltaren.sdk.internal;

import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that reports whether getAllModelAps returns an empty list by passing that boolean
 * to callback. invoke builds a fresh instance for the given continuation and runs it at once.
 * invokeSuspend rethrows a failed incoming result and otherwise queries synchronously.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "es.zaltaren.sdk.internal.model.BuildingApsDbManager$isEmpty$2", f = "BuildingApsDbManager.kt", l = {}, m = "invokeSuspend")
public final class IsEmptyContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public final kotlin.jvm.functions.Function1 callback;

    public IsEmptyContinuation(kotlin.jvm.functions.Function1 callback, kotlin.coroutines.Continuation c) {
        super(2, c);
        this.callback = callback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        // Each new instance keeps the same callback, so every run reports to the same receiver.
        return new IsEmptyContinuation(this.callback, completion);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) obj2;
        return new IsEmptyContinuation(this.callback, completion).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // The query and the callback both run on whatever thread executes the coroutine, before
        // Unit is returned.
        this.callback.invoke(DaoProvider.database().modelApsDao().getAllModelAps().isEmpty());
        return kotlin.Unit.INSTANCE;
    }
}

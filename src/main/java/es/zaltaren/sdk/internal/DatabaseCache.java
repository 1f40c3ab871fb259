/*
 * Clearable cache whose clear() launches ClearDatabaseCoroutine in its own scope on the Default
 * dispatcher. The database wipe therefore runs off the caller's thread, and clear() returns
 * without waiting for it.
 */
package es.zaltaren.sdk.internal;

public final class DatabaseCache implements kotlinx.coroutines.CoroutineScope, Clearable {
    public final kotlinx.coroutines.CoroutineScope scope;

    public DatabaseCache() {
        // Every coroutine that clear() launches runs in this scope.
        scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getDefault());
    }

    @Override
    public kotlin.coroutines.CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    @Override // Clearable
    public void clear() {
        kotlinx.coroutines.BuildersKt.launch(this, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ClearDatabaseCoroutine(null));
    }
}

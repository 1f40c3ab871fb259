package es.zaltaren.sdk.internal;

public final class DatabaseCache implements c4.w_2, Clearable {
    public final c4.w_2 scope;

    public DatabaseCache() {
        scope = c4.z_2.a(h4.e_2.c);
    }

    @Override
    public I3.i_2 getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    @Override // Clearable
    public void clear() {
        // The clear runs as a coroutine in this object's scope, so the call returns before the
        // tables are emptied.
        c4.z_2.f(this, new ClearDatabaseCoroutine(null));
    }
}

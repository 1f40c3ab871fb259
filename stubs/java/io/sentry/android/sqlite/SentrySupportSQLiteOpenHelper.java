// Stand-in for io.sentry.android.sqlite.SentrySupportSQLiteOpenHelper (sentry-android-sqlite),
// which no registry serves here. It is a pass-through: every call goes to the wrapped helper, and
// no query spans are reported.
package io.sentry.android.sqlite;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class SentrySupportSQLiteOpenHelper implements SupportSQLiteOpenHelper {
    private final SupportSQLiteOpenHelper delegate;

    private SentrySupportSQLiteOpenHelper(SupportSQLiteOpenHelper delegate) {
        this.delegate = delegate;
    }

    public static SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper delegate) {
        // Wraps even a helper that is already one of these; the library's create returns such a
        // helper unchanged.
        return new SentrySupportSQLiteOpenHelper(delegate);
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return delegate.getWritableDatabase();
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        return delegate.getReadableDatabase();
    }

    @Override
    public void close() {
        delegate.close();
    }
}

/*
 * Fans each database lifecycle callback out to a list of listeners, calling them in list order
 * with the same database and version arguments, so several schema handlers can be driven through a
 * single listener.
 */
package io.calvaza.app.db;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;

import java.util.Arrays;
import java.util.List;

public class CompositeDatabaseListener implements DatabaseListener {

    private final List<DatabaseListener> listeners;

    public CompositeDatabaseListener(List<DatabaseListener> listeners) {
        this.listeners = listeners;
    }

    public static DatabaseListener compositeDatabaseListener(DatabaseListener... listeners) {
        // Arrays.asList gives a fixed-size view of the varargs array, so listeners cannot be added
        // or removed afterwards.
        return new CompositeDatabaseListener(Arrays.asList(listeners));
    }

    @Override
    public void onDatabaseCreate(SQLiteDatabase db) {
        for (DatabaseListener listener : listeners) {
            listener.onDatabaseCreate(db);
        }
    }

    @Override
    public void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DatabaseListener listener : listeners) {
            listener.onDatabaseUpgrade(db, oldVersion, newVersion);
        }
    }
}

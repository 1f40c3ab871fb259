/*
 * Groups listeners that take part in the schema only from a given database version on. Creating a
 * new database creates them normally, while an upgrade starting below that version creates them
 * instead of upgrading them, as if the database were new to them.
 */
package io.calvaza.app.db;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;

import java.util.Arrays;
import java.util.List;

public class OffsetDatabaseListener implements DatabaseListener {

    private final int startVersion;
    private final List<DatabaseListener> listeners;

    private OffsetDatabaseListener(int startVersion, List<DatabaseListener> listeners) {
        this.startVersion = startVersion;
        this.listeners = listeners;
    }

    /**
     * The constructor is private, so this factory is the only way to build the listener.
     */
    public static DatabaseListener offsetDatabaseListener(int version, DatabaseListener... listeners) {
        return new OffsetDatabaseListener(version, Arrays.asList(listeners));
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
            // Example: with startVersion 5, an upgrade from 3 to 6 calls onDatabaseCreate, while
            // one from 5 to 6 calls onDatabaseUpgrade with 5 and 6.
            if (oldVersion < startVersion) {
                listener.onDatabaseCreate(db);
            } else {
                listener.onDatabaseUpgrade(db, oldVersion, newVersion);
            }
        }
    }
}

/*
 * Opens the SQLite database through the platform helper, turns on foreign key enforcement and
 * passes schema creation and upgrades to the listener, which must be non-null when either callback
 * runs.
 */
package io.calvaza.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DefaultDatabaseManager extends SQLiteOpenHelper {

    private final DatabaseListener listener;

    public DefaultDatabaseManager(Context context, DatabaseListener aListener, String name, int version) {
        super(context, name, null, version);
        listener = aListener;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("PRAGMA foreign_keys=ON");
        listener.onDatabaseCreate(database);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        listener.onDatabaseUpgrade(db, oldVersion, newVersion);
    }
}

/*
 * Opens the local SQLite database lazily, read-only unless other flags are given, and caches the
 * handle. Each databaseExecutor call wraps that handle with the shared executor service in a new
 * SqlDatabaseExecutor. refreshConnection closes and clears the handle, so the next
 * databaseExecutor call opens the file again.
 */
package io.calvaza.android.manager.tourdata.database.manager;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.SqlDatabaseExecutor;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.database.DbInfoProvider;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class DefaultDbConnectionManager implements DbConnectionManager {

    private final DbInfoProvider infoProvider;
    private final ExecutorService executorService;
    private final int dbOpeningFlags;

    /**
     * Null before the first databaseExecutor call and again after refreshConnection.
     */
    private SQLiteDatabase db;

    public DefaultDbConnectionManager(DbInfoProvider infoProvider, ExecutorService executorService) {
        this(infoProvider, executorService, SQLiteDatabase.OPEN_READONLY);
    }

    public DefaultDbConnectionManager(DbInfoProvider infoProvider, ExecutorService executorService, int dbOpeningFlags) {
        this.infoProvider = infoProvider;
        this.executorService = executorService;
        this.dbOpeningFlags = dbOpeningFlags;
    }

    @Override
    public DatabaseExecutor databaseExecutor() {
        if (db == null) {
            File file = infoProvider.databaseFile();
            // A missing file raises IllegalStateException naming the path; the handle stays null,
            // so a later call checks again.
            if (!file.exists()) {
                throw new IllegalStateException("database not found at " + file);
            }

            db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, dbOpeningFlags);
        }

        // A new wrapper is created on every call, and all of them share the one cached handle.
        // Executors obtained before refreshConnection still reference the database it closed.
        return new SqlDatabaseExecutor(executorService, db);
    }

    @Override
    public void refreshConnection() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

}

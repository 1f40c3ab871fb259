package io.calvaza.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Single application database instance.
 * <p/>
 * {@link Database#initialize(android.content.Context, DatabaseListener, String, int)}
 * should be called before using this class
 */
public class Database {

    private static SQLiteDatabase writableDatabase;
    private static SQLiteDatabase readableDatabase;

    /**
     * Initialize database with given parameters. This should be called before anything.
     *
     * @param context         is used to get the application context
     * @param listener        is invoked whenever a database action should be taken
     * @param databaseName    is database name
     * @param databaseVersion is database version. versions older than this will call listener with the new value when they initialize this module
     */
    public static void initialize(Context context, DatabaseListener listener, String databaseName, int databaseVersion) {
        // Both handles come from one helper, so re-initializing replaces the pair together under
        // the class lock.
        synchronized (Database.class) {
            Context applicationContext = context.getApplicationContext();
            SQLiteOpenHelper openHelper = new DefaultDatabaseManager(applicationContext, listener, databaseName, databaseVersion);
            writableDatabase = openHelper.getWritableDatabase();
            // SQLiteOpenHelper normally hands back the same instance here that getWritableDatabase
            // just opened.
            readableDatabase = openHelper.getReadableDatabase();
        }
    }

    public static synchronized SQLiteDatabase readableDatabase() {
        // Only the writable handle is checked; both are assigned together in initialize, so one
        // null check covers both.
        if (writableDatabase == null) {
            throw new RuntimeException("Database.initialize should be called before anything");
        }
        return readableDatabase;
    }

    public static synchronized SQLiteDatabase writableDatabase() {
        if (writableDatabase == null) {
            throw new RuntimeException("Database.initialize should be called before anything");
        }
        return writableDatabase;
    }
}

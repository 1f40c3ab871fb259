/*
 * A unit of writes given the open database, returning nothing.
 */
package io.calvaza.android.database;

import android.database.sqlite.SQLiteDatabase;

/** A write run by a {@link DatabaseExecutor}. */
public interface DatabaseTransaction {

    void call(SQLiteDatabase database);
}

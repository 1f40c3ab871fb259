/*
 * A read step: the implementation runs a query on the given database and hands back its cursor.
 */
package io.calvaza.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** A query run by a {@link DatabaseExecutor}; the cursor it returns is converted, then closed. */
public interface DatabaseCommand {

    Cursor call(SQLiteDatabase database);
}

/*
 * Defines the collections table: its column names, the SQL that builds it, and a listener that
 * builds it when the database is created. Rows are keyed by a text _id and need a timestamp, title
 * and description. The api id, deleted flag and tag are added by ALTER statements.
 */
package io.calvaza.android.continuum.databases;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;

public class CollectionTable {

	public static final String TABLE_NAME = "continuum_collections";

	public static final String _ID = "_id";
	public static final String API_ID = "api_id";
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String TIMESTAMP = "timestamp";
	public static final String DELETED = "deleted";
	public static final String TAG = "tag";

	public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + _ID + " TEXT NOT NULL PRIMARY KEY, " + TIMESTAMP + " NUMBER NOT NULL, " + TITLE + " TEXT NOT NULL, " + DESCRIPTION + " TEXT NOT NULL " + ");";

	public static final String SQL_ALTER_ADD_API_ID_COLUMN = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + API_ID + " TEXT; ";

	public static final String SQL_ALTER_ADD_DELETED_COLUMN = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + DELETED + " NUMBER NOT NULL DEFAULT 0;";

	public static final String SQL_ALTER_ADD_TAG_COLUMN = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + TAG + " TEXT; ";

	public static DatabaseListener collectionTableListener() {
		return new DatabaseListener() {
			@Override
			public void onDatabaseUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
			}

			@Override
			public void onDatabaseCreate(final SQLiteDatabase database) {
				// The create runs first because each ALTER needs the table. Afterwards deleted
				// defaults to 0, while api id and tag have no default and stay null unless a value
				// is given.
				database.execSQL(SQL_CREATE);
				database.execSQL(SQL_ALTER_ADD_API_ID_COLUMN);
				database.execSQL(SQL_ALTER_ADD_DELETED_COLUMN);
				database.execSQL(SQL_ALTER_ADD_TAG_COLUMN);
			}
		};
	}
}

/*
 * Defines the table that links nodes to collections, with its column names, the SQL that builds
 * it, and a listener that builds it when the database is created. The create statement makes only
 * the collection and node columns; the other three come from ALTER statements.
 */
package io.calvaza.android.continuum.databases;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;

public class CollectionItemsTable {

	public static final String TABLE_NAME = "continuum_collection_items";

	public static final String COLLECTION_ID = "collection_id";
	public static final String NODE_ID = "node_id";
	public static final String API_ID = "api_id";
	public static final String DELETED = "deleted";
	public static final String TIMESTAMP = "timestamp";

	/**
	 * No primary key or unique constraint is declared, so the table itself allows the same node to
	 * appear twice in a collection.
	 */
	public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLLECTION_ID + " TEXT NOT NULL, " + NODE_ID + " TEXT NOT NULL);";

	public static final String SQL_ALTER_ADD_API_ID_COLUMN = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + API_ID + " TEXT";

	public static final String SQL_ALTER_ADD_DELETED_COLUMN = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + DELETED + " NUMBER NOT NULL DEFAULT 0;";

	public static final String SQL_ALTER_ADD_TIMESTAMP_COLUMN = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + TIMESTAMP + " NUMBER NOT NULL DEFAULT 0";

	public static DatabaseListener collectionItemTableListener() {
		return new DatabaseListener() {
			@Override
			public void onDatabaseUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
			}

			@Override
			public void onDatabaseCreate(final SQLiteDatabase database) {
				// The ALTER statements need the table to exist, so the create runs first.
				// Afterwards each row has an api id, a deleted flag and a timestamp, and the last
				// two default to 0.
				database.execSQL(SQL_CREATE);
				database.execSQL(SQL_ALTER_ADD_API_ID_COLUMN);
				database.execSQL(SQL_ALTER_ADD_DELETED_COLUMN);
				database.execSQL(SQL_ALTER_ADD_TIMESTAMP_COLUMN);
			}
		};
	}
}

/*
 * Defines the table of contributions per collection: its column names, the SQL that builds it, and
 * a listener that runs that SQL when the database is created. Rows are keyed by contribution id
 * and tied to a collection by its id. The deleted and timestamp columns are numeric and default to
 * 0.
 */
package io.calvaza.android.continuum.databases;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;

public class CollectionContributionsTable {

	public static final String TABLE_NAME = "continuum_collection_contributions";

	public static final String COLLECTION_ID = "collection_id";
	public static final String CONTRIBUTION_ID = "contribution_id";
	public static final String API_ID = "api_id";
	public static final String LOCAL_PATH = "local_path";
	public static final String URL = "uri";
	public static final String MIME_TYPE = "mime_type";
	public static final String DELETED = "deleted";
	public static final String TIMESTAMP = "timestamp";
	public static final String NOTE = "note";

	public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
	                                        COLLECTION_ID + " TEXT NOT NULL, " + CONTRIBUTION_ID + " TEXT NOT NULL PRIMARY KEY, " + API_ID + " TEXT, " + LOCAL_PATH +
	                                        " TEXT, " + URL + " TEXT, " + MIME_TYPE + " TEXT, " + DELETED + " NUMBER NOT NULL DEFAULT 0, " + TIMESTAMP
	                                        + " NUMBER NOT NULL DEFAULT 0" + ");";

	/**
	 * The note column is not in the create statement, so it exists only after this statement runs;
	 * the create hook runs it right after the table is made.
	 */
	public static final String SQL_ALTER_ADD_NOTE_COLUMN = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + NOTE + " TEXT; ";

	public static DatabaseListener collectionContributionsTableListener() {
		return new DatabaseListener() {
			@Override
			public void onDatabaseUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
			}

			@Override
			public void onDatabaseCreate(final SQLiteDatabase database) {
				database.execSQL(SQL_CREATE);
				database.execSQL(SQL_ALTER_ADD_NOTE_COLUMN);
			}
		};
	}
}

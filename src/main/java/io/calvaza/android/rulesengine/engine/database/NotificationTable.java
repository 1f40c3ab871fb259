/*
 * Defines the notification table's schema as column-name constants plus its CREATE statement. It
 * also supplies a database listener that runs that statement when the database is first created.
 * Queries can use the same constants, so each column name is written in one place only.
 */
package io.calvaza.android.rulesengine.engine.database;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;

public class NotificationTable {
	
	public static final String TABLE_NAME = "js_notification";
	
	public static final String _ID = "_id";
	public static final String TIMESTAMP = "timestamp";
	public static final String TYPE = "notification_type";
	public static final String CONTEXT = "notification_context";
	public static final String TOUR_ID = "params_tour_id";
	public static final String PARAMS_NODE_ID = "params_node_id";
	public static final String PARAMS_RAW = "params_raw";
	
    /**
     * Only _id, timestamp and notification_type are NOT NULL; context, tour id, node id and raw
     * params may be left null.
     */
    public static final String SQL_CREATE = "CREATE TABLE " + TABLE_NAME + " (" +
			_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			TIMESTAMP + " NUMBER NOT NULL, " +
			TYPE + " TEXT NOT NULL, " +
			CONTEXT + " TEXT, " +
			TOUR_ID + " TEXT," +
			PARAMS_NODE_ID + " TEXT," +
			PARAMS_RAW + " TEXT)" +
			";";
    
	public static DatabaseListener notificationTableListener() {
		return new DatabaseListener() {
			
			@Override
			public void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
			}
			
			@Override
			public void onDatabaseCreate(SQLiteDatabase db) {
				// Upgrades leave the table as it is, because onDatabaseUpgrade has an empty body.
				db.execSQL(SQL_CREATE);
			}
		};
	}

}

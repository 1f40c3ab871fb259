/*
 * Holds the schema as SQL strings and returns a DatabaseListener that runs them on both create and
 * upgrade.
 */
package io.calvaza.android.geolocation.database;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;

/**
 * The tables of the geolocation repositories: targeted areas and beacons, each tied to a marker,
 * and the identifiers of the markers that are nearby.
 */
public class GeolocationTables {

	/**
	 * Each row is a latitude and longitude with a radius, tied to a marker. No column is unique,
	 * so one marker can own several rows.
	 */
	public static final String SQL_CREATE_AREAS = "CREATE TABLE IF NOT EXISTS geolocation_areas (marker_identifier TEXT NOT NULL, latitude REAL NOT NULL, longitude REAL NOT NULL, radius REAL NOT NULL);";

	/**
	 * beacon_identifier may be null, unlike the other columns, and no column is unique.
	 */
	public static final String SQL_CREATE_BEACONS = "CREATE TABLE IF NOT EXISTS geolocation_beacons (beacon_identifier TEXT, marker_identifier TEXT NOT NULL, radius REAL NOT NULL);";

	/**
	 * The identifier is unique, so marking a nearby marker again inserts nothing.
	 */
	public static final String SQL_CREATE_MARKERS = "CREATE TABLE IF NOT EXISTS geolocation_markers (identifier TEXT NOT NULL UNIQUE);";

	public static DatabaseListener geolocationTableListener() {
		return new DatabaseListener() {
			@Override
			public void onDatabaseCreate(SQLiteDatabase database) {
				// IF NOT EXISTS makes each statement do nothing when its table is already there,
				// which is what lets the upgrade path run them again.
				database.execSQL(SQL_CREATE_AREAS);
				database.execSQL(SQL_CREATE_BEACONS);
				database.execSQL(SQL_CREATE_MARKERS);
			}

			@Override
			public void onDatabaseUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
				// The tables may be missing from a database made before they were added.
				onDatabaseCreate(database);
			}
		};
	}
}

/*
 * Builds and manages the SQLite file behind SdkDatabase through Room at schema version 8.
 * createOpenHelper gives RoomOpenHelper a delegate that creates, drops, pre-migrates and validates
 * seven tables, then wraps the resulting helper with Sentry's SupportSQLiteOpenHelper wrapper.
 * RoomOpenHelper calls the delegate's hooks when the file is opened, so onOpen turns on foreign
 * keys and starts the invalidation tracker before any DAO runs a query. createInvalidationTracker
 * and clearAllTables work on the same seven table names. Each of the five DAO accessors builds its
 * DAO on the first call under a lock on this instance, caches it in a volatile field and returns
 * that one instance from then on.
 */
package es.zaltaren.sdk.internal.db;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import es.zaltaren.sdk.internal.AccountInfo;
import es.zaltaren.sdk.internal.CatScanEntryDao;
import es.zaltaren.sdk.internal.CatScanEntryDaoImpl;
import es.zaltaren.sdk.internal.ConfigurationDao;
import es.zaltaren.sdk.internal.ConfigurationDaoImpl;
import es.zaltaren.sdk.internal.ModelApDao;
import es.zaltaren.sdk.internal.PoiDao;
import es.zaltaren.sdk.internal.PoiDao2;
import es.zaltaren.sdk.internal.RealtimeDao;
import es.zaltaren.sdk.internal.RoomPoiDao;

import io.sentry.android.sqlite.SentrySupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.TableInfo.Index;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class SdkDatabase_Impl extends SdkDatabase {
  /**
   * Cache for accountInfoDao, null until its first call. It is volatile so the accessor's unlocked
   * first read sees either null or a fully built RealtimeDao.
   */
  public volatile AccountInfo realtimeDao;

  /**
   * Cache for modelApsDao, filled with a ModelApDao on the first call.
   */
  public volatile ConfigurationDao configurationDao;

  /**
   * Cache for poiDao2, filled with a ConfigurationDaoImpl on the first call.
   */
  public volatile PoiDao2 poiDao;

  /**
   * Cache for poiDao, filled with a RoomPoiDao on the first call.
   */
  public volatile PoiDao modelApDao;

  /**
   * Cache for catScanEntryDao, filled with a CatScanEntryDaoImpl on the first call.
   */
  public volatile CatScanEntryDao scanEntryDao;

  /**
   * Builds the schema delegate, pairs it with the identity hash in a RoomOpenHelper, and asks the
   * configured factory for a helper named config.name. A null context is rejected with
   * IllegalArgumentException before any helper is made.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 8 is the schema version. When the file on disk records another version, RoomOpenHelper
    // runs the configured migrations toward 8. It calls onPreMigrate before them, then
    // onPostMigrate, and checks the result with onValidateSchema.
    final RoomOpenHelper.Delegate _delegate = new RoomOpenHelper.Delegate(8) {
      public void createAllTables(final SupportSQLiteDatabase db) {
        // The text id is the only key. The columns without NOT NULL, from cartesianBearingDegrees
        // through snr, are the only nullable ones, and onValidateSchema expects exactly that
        // nullability.
        db.execSQL("CREATE TABLE IF NOT EXISTS `realtime` (`id` TEXT NOT NULL, `userEmail` TEXT NOT NULL, `sessionId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `provider` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `bearingDegrees` REAL NOT NULL, `bearingRadians` REAL NOT NULL, `quality` TEXT NOT NULL, `bearingQuality` TEXT NOT NULL, `cartesianBearingDegrees` REAL, `x` REAL, `y` REAL, `buildingId` TEXT, `floorId` TEXT, `closestBuildingId` TEXT, `snr` REAL, PRIMARY KEY(`id`))");
        // The composite key runs buildingId, type, id in that order, so each triple is stored at
        // most once. The validator expects key positions 1, 2 and 3 in the same order.
        db.execSQL("CREATE TABLE IF NOT EXISTS `model_aps` (`buildingId` TEXT NOT NULL, `type` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`buildingId`, `type`, `id`))");
        // Keyed by organizationId, so there is one configuration row per organization.
        db.execSQL("CREATE TABLE IF NOT EXISTS `configuration` (`organizationId` TEXT NOT NULL, `date` TEXT NOT NULL, PRIMARY KEY(`organizationId`))");
        // One value per name within each configuration. Because foreign keys are on (see onOpen),
        // deleting a configuration row removes its values, and changing its organizationId
        // rewrites their configurationId. A value whose configurationId has no parent row is
        // rejected.
        db.execSQL("CREATE TABLE IF NOT EXISTS `configuration_values` (`name` TEXT NOT NULL, `value` TEXT NOT NULL, `configurationId` TEXT NOT NULL, PRIMARY KEY(`configurationId`, `name`), FOREIGN KEY(`configurationId`) REFERENCES `configuration`(`organizationId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Keyed per account and POI, so the same poiIdentifier can exist under different accounts.
        // The position_ columns hold the point's building, floor and coordinates as flat, non-null
        // columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `indoor_pois` (`accountIdentifier` TEXT NOT NULL, `poiIdentifier` TEXT NOT NULL, `name` TEXT NOT NULL, `infoHtml` TEXT NOT NULL, `poiCategoryIdentifier` TEXT NOT NULL, `poiCategoryIdentifiers` TEXT NOT NULL, `customFields` TEXT NOT NULL, `position_buildingIdentifier` TEXT NOT NULL, `position_floorIdentifier` TEXT NOT NULL, `position_latitude` REAL NOT NULL, `position_longitude` REAL NOT NULL, `position_x` REAL NOT NULL, `position_y` REAL NOT NULL, PRIMARY KEY(`accountIdentifier`, `poiIdentifier`))");
        // A non-unique index that speeds lookups by category. The validator checks it by this
        // exact name, so renaming it here alone would fail validation.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_indoor_pois_poiCategoryIdentifier` ON `indoor_pois` (`poiCategoryIdentifier`)");
        // Keyed per account and category like indoor_pois. The four icon columns are the only
        // nullable ones.
        db.execSQL("CREATE TABLE IF NOT EXISTS `poi_categories` (`accountIdentifier` TEXT NOT NULL, `poiCategoryIdentifier` TEXT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `unselectedIconUrl` TEXT, `selectedIconUrl` TEXT, `unselectedIconBase64` TEXT, `selectedIconBase64` TEXT, `isPublic` INTEGER NOT NULL, `customFields` TEXT NOT NULL, PRIMARY KEY(`accountIdentifier`, `poiCategoryIdentifier`))");
        // With AUTOINCREMENT, SQLite assigns ids larger than any it has handed out before, so an
        // id freed by a delete is not reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cat_scan_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `organization` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `deviceIdentifier` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `x` REAL, `y` REAL, `buildingIdentifier` TEXT NOT NULL, `floorIdentifier` TEXT NOT NULL, `uuid` TEXT NOT NULL, `major` TEXT NOT NULL, `minor` TEXT NOT NULL, `power` INTEGER NOT NULL)");
        // Room keeps this bookkeeping table outside the entity tables. dropAllTables leaves it in
        // place, and clearAllTables does not empty it.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, so running createAllTables
        // again overwrites the stored hash rather than adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '483cae8efe27a7d25cef51987b7d0ae0')");
      }

      // Drops every entity table but not room_master_table. Room calls this when it rebuilds the
      // schema destructively, and createAllTables then recreates the tables empty.
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `realtime`");
        db.execSQL("DROP TABLE IF EXISTS `model_aps`");
        db.execSQL("DROP TABLE IF EXISTS `configuration`");
        db.execSQL("DROP TABLE IF EXISTS `configuration_values`");
        db.execSQL("DROP TABLE IF EXISTS `indoor_pois`");
        db.execSQL("DROP TABLE IF EXISTS `poi_categories`");
        db.execSQL("DROP TABLE IF EXISTS `cat_scan_entries`");
        // No callback type is available here, so any registered callback fails the cast
        if (mCallbacks != null && mCallbacks.size() > 0) {
          mCallbacks.get(0).getClass();
          throw new ClassCastException();
        }
      }

      // Runs once after createAllTables on a newly created file. It does no work beyond the
      // callback check, which behaves as in dropAllTables.
      public void onCreate(final SupportSQLiteDatabase db) {
        if (mCallbacks != null && mCallbacks.size() > 0) {
          mCallbacks.get(0).getClass();
          throw new ClassCastException();
        }
      }

      // Runs on every open, after any creation or migration has finished.
      public void onOpen(final SupportSQLiteDatabase db) {
        // Stores the connection in the shared mDatabase field first, so the tracker setup and
        // later work on this instance use this connection.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(db);
        if (mCallbacks != null && mCallbacks.size() > 0) {
          mCallbacks.get(0).getClass();
          throw new ClassCastException();
        }
      }

      // Runs before any migration step.
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Drop leftover FTS content sync triggers before migrating
        final ArrayList<String> _triggers = new ArrayList<String>();
        // Collects every trigger name first and closes the cursor in finally before anything is
        // dropped, so the query is not open while the schema changes.
        final Cursor _cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // Only triggers with this prefix are dropped, and all others stay. This schema declares
          // no full-text tables, so the loop drops something only when the file already holds such
          // triggers.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            db.execSQL("DROP TRIGGER IF EXISTS ".concat(_trigger));
          }
        }
      }

      // Nothing is needed after migrating. onValidateSchema still checks the result.
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // For each table, builds the expected TableInfo, reads the real one with TableInfo.read and
      // compares them. The first mismatch returns a failure holding both descriptions, so tables
      // after it go unchecked for that open.
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsRealtime = new HashMap<String, androidx.room.util.TableInfo.Column>(20);
        // The arguments are name, SQL type, NOT NULL flag, position in the primary key, and
        // default value. Position 0 means the column is not part of the key, and null means no
        // default.
        _columnsRealtime.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsRealtime.put("userEmail", new androidx.room.util.TableInfo.Column("userEmail", "TEXT", true, 0, null, 1));
        _columnsRealtime.put("sessionId", new androidx.room.util.TableInfo.Column("sessionId", "INTEGER", true, 0, null, 1));
        _columnsRealtime.put("timestamp", new androidx.room.util.TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsRealtime.put("provider", new androidx.room.util.TableInfo.Column("provider", "TEXT", true, 0, null, 1));
        _columnsRealtime.put("deviceId", new androidx.room.util.TableInfo.Column("deviceId", "TEXT", true, 0, null, 1));
        _columnsRealtime.put("latitude", new androidx.room.util.TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsRealtime.put("longitude", new androidx.room.util.TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsRealtime.put("accuracy", new androidx.room.util.TableInfo.Column("accuracy", "REAL", true, 0, null, 1));
        _columnsRealtime.put("bearingDegrees", new androidx.room.util.TableInfo.Column("bearingDegrees", "REAL", true, 0, null, 1));
        _columnsRealtime.put("bearingRadians", new androidx.room.util.TableInfo.Column("bearingRadians", "REAL", true, 0, null, 1));
        _columnsRealtime.put("quality", new androidx.room.util.TableInfo.Column("quality", "TEXT", true, 0, null, 1));
        _columnsRealtime.put("bearingQuality", new androidx.room.util.TableInfo.Column("bearingQuality", "TEXT", true, 0, null, 1));
        // From here on, false marks the columns that the CREATE statement leaves nullable.
        _columnsRealtime.put("cartesianBearingDegrees", new androidx.room.util.TableInfo.Column("cartesianBearingDegrees", "REAL", false, 0, null, 1));
        _columnsRealtime.put("x", new androidx.room.util.TableInfo.Column("x", "REAL", false, 0, null, 1));
        _columnsRealtime.put("y", new androidx.room.util.TableInfo.Column("y", "REAL", false, 0, null, 1));
        _columnsRealtime.put("buildingId", new androidx.room.util.TableInfo.Column("buildingId", "TEXT", false, 0, null, 1));
        _columnsRealtime.put("floorId", new androidx.room.util.TableInfo.Column("floorId", "TEXT", false, 0, null, 1));
        _columnsRealtime.put("closestBuildingId", new androidx.room.util.TableInfo.Column("closestBuildingId", "TEXT", false, 0, null, 1));
        _columnsRealtime.put("snr", new androidx.room.util.TableInfo.Column("snr", "REAL", false, 0, null, 1));
        // No foreign keys or indices are expected on realtime, so both sets stay empty. An extra
        // index added to the file would make the comparison fail.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysRealtime = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRealtime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRealtime = new TableInfo("realtime", _columnsRealtime, _foreignKeysRealtime, _indicesRealtime);
        final TableInfo _existingRealtime = TableInfo.read(db, "realtime");
        // Equality covers name, columns, foreign keys and indices. For example, a file whose
        // realtime table lacks snr reads back with one column fewer, so equals is false and the
        // method reports realtime.
        if (!_infoRealtime.equals(_existingRealtime)) {
          // The class name in this text only labels the report. Validation does not use it.
          return new RoomOpenHelper.ValidationResult(false, "realtime(es.zaltaren.sdk.internal.db.RealtimePosition).\n"
                  + " Expected:\n" + _infoRealtime + "\n"
                  + " Found:\n" + _existingRealtime);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsModelAps = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsModelAps.put("buildingId", new androidx.room.util.TableInfo.Column("buildingId", "TEXT", true, 1, null, 1));
        // Position 2, after buildingId at 1 and before id at 3, matching the order in PRIMARY
        // KEY(buildingId, type, id).
        _columnsModelAps.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", true, 2, null, 1));
        _columnsModelAps.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 3, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysModelAps = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModelAps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModelAps = new TableInfo("model_aps", _columnsModelAps, _foreignKeysModelAps, _indicesModelAps);
        final TableInfo _existingModelAps = TableInfo.read(db, "model_aps");
        if (!_infoModelAps.equals(_existingModelAps)) {
          return new RoomOpenHelper.ValidationResult(false, "model_aps(es.zaltaren.sdk.internal.db.ModelAp).\n"
                  + " Expected:\n" + _infoModelAps + "\n"
                  + " Found:\n" + _existingModelAps);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsConfiguration = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        // organizationId is key position 1 and the only key column. configuration_values refers to
        // this column.
        _columnsConfiguration.put("organizationId", new androidx.room.util.TableInfo.Column("organizationId", "TEXT", true, 1, null, 1));
        _columnsConfiguration.put("date", new androidx.room.util.TableInfo.Column("date", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysConfiguration = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfiguration = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfiguration = new TableInfo("configuration", _columnsConfiguration, _foreignKeysConfiguration, _indicesConfiguration);
        final TableInfo _existingConfiguration = TableInfo.read(db, "configuration");
        if (!_infoConfiguration.equals(_existingConfiguration)) {
          return new RoomOpenHelper.ValidationResult(false, "configuration(es.zaltaren.sdk.internal.db.RemoteConfiguration).\n"
                  + " Expected:\n" + _infoConfiguration + "\n"
                  + " Found:\n" + _existingConfiguration);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsConfigurationValues = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        // The key positions follow PRIMARY KEY(configurationId, name) rather than the column
        // order: configurationId is 1 and name is 2, although name is declared first.
        _columnsConfigurationValues.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 2, null, 1));
        _columnsConfigurationValues.put("value", new androidx.room.util.TableInfo.Column("value", "TEXT", true, 0, null, 1));
        _columnsConfigurationValues.put("configurationId", new androidx.room.util.TableInfo.Column("configurationId", "TEXT", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysConfigurationValues = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        // The arguments are parent table, ON DELETE action, ON UPDATE action, child columns and
        // parent columns. They must match the CASCADE clauses in createAllTables.
        _foreignKeysConfigurationValues.add(new androidx.room.util.TableInfo.ForeignKey("configuration", "CASCADE", "CASCADE", Arrays.asList("configurationId"), Arrays.asList("organizationId")));
        final HashSet<TableInfo.Index> _indicesConfigurationValues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigurationValues = new TableInfo("configuration_values", _columnsConfigurationValues, _foreignKeysConfigurationValues, _indicesConfigurationValues);
        final TableInfo _existingConfigurationValues = TableInfo.read(db, "configuration_values");
        if (!_infoConfigurationValues.equals(_existingConfigurationValues)) {
          return new RoomOpenHelper.ValidationResult(false, "configuration_values(es.zaltaren.sdk.internal.db.RemoteConfigurationValue).\n"
                  + " Expected:\n" + _infoConfigurationValues + "\n"
                  + " Found:\n" + _existingConfigurationValues);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsIndoorPois = new HashMap<String, androidx.room.util.TableInfo.Column>(13);
        // accountIdentifier at position 1 and poiIdentifier at 2 mirror PRIMARY
        // KEY(accountIdentifier, poiIdentifier).
        _columnsIndoorPois.put("accountIdentifier", new androidx.room.util.TableInfo.Column("accountIdentifier", "TEXT", true, 1, null, 1));
        _columnsIndoorPois.put("poiIdentifier", new androidx.room.util.TableInfo.Column("poiIdentifier", "TEXT", true, 2, null, 1));
        _columnsIndoorPois.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsIndoorPois.put("infoHtml", new androidx.room.util.TableInfo.Column("infoHtml", "TEXT", true, 0, null, 1));
        _columnsIndoorPois.put("poiCategoryIdentifier", new androidx.room.util.TableInfo.Column("poiCategoryIdentifier", "TEXT", true, 0, null, 1));
        _columnsIndoorPois.put("poiCategoryIdentifiers", new androidx.room.util.TableInfo.Column("poiCategoryIdentifiers", "TEXT", true, 0, null, 1));
        _columnsIndoorPois.put("customFields", new androidx.room.util.TableInfo.Column("customFields", "TEXT", true, 0, null, 1));
        _columnsIndoorPois.put("position_buildingIdentifier", new androidx.room.util.TableInfo.Column("position_buildingIdentifier", "TEXT", true, 0, null, 1));
        _columnsIndoorPois.put("position_floorIdentifier", new androidx.room.util.TableInfo.Column("position_floorIdentifier", "TEXT", true, 0, null, 1));
        _columnsIndoorPois.put("position_latitude", new androidx.room.util.TableInfo.Column("position_latitude", "REAL", true, 0, null, 1));
        _columnsIndoorPois.put("position_longitude", new androidx.room.util.TableInfo.Column("position_longitude", "REAL", true, 0, null, 1));
        _columnsIndoorPois.put("position_x", new androidx.room.util.TableInfo.Column("position_x", "REAL", true, 0, null, 1));
        _columnsIndoorPois.put("position_y", new androidx.room.util.TableInfo.Column("position_y", "REAL", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysIndoorPois = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIndoorPois = new HashSet<TableInfo.Index>(1);
        // The arguments are index name, unique flag and column list, plus the sort order of each
        // column. Here that is one non-unique, ascending index on poiCategoryIdentifier.
        _indicesIndoorPois.add(new TableInfo.Index("index_indoor_pois_poiCategoryIdentifier", false, Arrays.asList("poiCategoryIdentifier"), Arrays.asList("ASC")));
        final TableInfo _infoIndoorPois = new TableInfo("indoor_pois", _columnsIndoorPois, _foreignKeysIndoorPois, _indicesIndoorPois);
        final TableInfo _existingIndoorPois = TableInfo.read(db, "indoor_pois");
        if (!_infoIndoorPois.equals(_existingIndoorPois)) {
          return new RoomOpenHelper.ValidationResult(false, "indoor_pois(es.zaltaren.sdk.communication.internal.room.RoomPoi).\n"
                  + " Expected:\n" + _infoIndoorPois + "\n"
                  + " Found:\n" + _existingIndoorPois);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPoiCategories = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        // This key uses the same layout as indoor_pois, with the account at position 1 and the
        // category at 2.
        _columnsPoiCategories.put("accountIdentifier", new androidx.room.util.TableInfo.Column("accountIdentifier", "TEXT", true, 1, null, 1));
        _columnsPoiCategories.put("poiCategoryIdentifier", new androidx.room.util.TableInfo.Column("poiCategoryIdentifier", "TEXT", true, 2, null, 1));
        _columnsPoiCategories.put("code", new androidx.room.util.TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsPoiCategories.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsPoiCategories.put("unselectedIconUrl", new androidx.room.util.TableInfo.Column("unselectedIconUrl", "TEXT", false, 0, null, 1));
        _columnsPoiCategories.put("selectedIconUrl", new androidx.room.util.TableInfo.Column("selectedIconUrl", "TEXT", false, 0, null, 1));
        _columnsPoiCategories.put("unselectedIconBase64", new androidx.room.util.TableInfo.Column("unselectedIconBase64", "TEXT", false, 0, null, 1));
        _columnsPoiCategories.put("selectedIconBase64", new androidx.room.util.TableInfo.Column("selectedIconBase64", "TEXT", false, 0, null, 1));
        // isPublic is stored as a non-null INTEGER, so the validator expects NOT NULL here.
        _columnsPoiCategories.put("isPublic", new androidx.room.util.TableInfo.Column("isPublic", "INTEGER", true, 0, null, 1));
        _columnsPoiCategories.put("customFields", new androidx.room.util.TableInfo.Column("customFields", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPoiCategories = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPoiCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPoiCategories = new TableInfo("poi_categories", _columnsPoiCategories, _foreignKeysPoiCategories, _indicesPoiCategories);
        final TableInfo _existingPoiCategories = TableInfo.read(db, "poi_categories");
        if (!_infoPoiCategories.equals(_existingPoiCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "poi_categories(es.zaltaren.sdk.communication.internal.room.RoomPoiCategory).\n"
                  + " Expected:\n" + _infoPoiCategories + "\n"
                  + " Found:\n" + _existingPoiCategories);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCatScanEntries = new HashMap<String, androidx.room.util.TableInfo.Column>(14);
        // id is the single key column at position 1. The comparison checks type, nullability and
        // key position for each column.
        _columnsCatScanEntries.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCatScanEntries.put("organization", new androidx.room.util.TableInfo.Column("organization", "TEXT", true, 0, null, 1));
        _columnsCatScanEntries.put("timestamp", new androidx.room.util.TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        // deviceIdentifier is INTEGER here, while realtime stores its deviceId as TEXT. Each table
        // is checked against its own declaration.
        _columnsCatScanEntries.put("deviceIdentifier", new androidx.room.util.TableInfo.Column("deviceIdentifier", "INTEGER", true, 0, null, 1));
        _columnsCatScanEntries.put("latitude", new androidx.room.util.TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsCatScanEntries.put("longitude", new androidx.room.util.TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsCatScanEntries.put("x", new androidx.room.util.TableInfo.Column("x", "REAL", false, 0, null, 1));
        _columnsCatScanEntries.put("y", new androidx.room.util.TableInfo.Column("y", "REAL", false, 0, null, 1));
        _columnsCatScanEntries.put("buildingIdentifier", new androidx.room.util.TableInfo.Column("buildingIdentifier", "TEXT", true, 0, null, 1));
        _columnsCatScanEntries.put("floorIdentifier", new androidx.room.util.TableInfo.Column("floorIdentifier", "TEXT", true, 0, null, 1));
        _columnsCatScanEntries.put("uuid", new androidx.room.util.TableInfo.Column("uuid", "TEXT", true, 0, null, 1));
        _columnsCatScanEntries.put("major", new androidx.room.util.TableInfo.Column("major", "TEXT", true, 0, null, 1));
        _columnsCatScanEntries.put("minor", new androidx.room.util.TableInfo.Column("minor", "TEXT", true, 0, null, 1));
        _columnsCatScanEntries.put("power", new androidx.room.util.TableInfo.Column("power", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysCatScanEntries = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCatScanEntries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCatScanEntries = new TableInfo("cat_scan_entries", _columnsCatScanEntries, _foreignKeysCatScanEntries, _indicesCatScanEntries);
        final TableInfo _existingCatScanEntries = TableInfo.read(db, "cat_scan_entries");
        if (!_infoCatScanEntries.equals(_existingCatScanEntries)) {
          return new RoomOpenHelper.ValidationResult(false, "cat_scan_entries(es.zaltaren.sdk.internal.db.RoomScanEntry).\n"
                  + " Expected:\n" + _infoCatScanEntries + "\n"
                  + " Found:\n" + _existingCatScanEntries);
        }
        // Reached only when all seven tables match, which lets the open go ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    // The open callback takes its version from the delegate, so the version passed to the
    // RoomOpenHelper.Delegate is the only place it is set.
    final int _version = _delegate.version;
    // The same hash is passed as both the identity hash and the legacy hash. On open,
    // RoomOpenHelper compares them with the hash stored in room_master_table, and a mismatch at
    // the same version fails the open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, _delegate, "483cae8efe27a7d25cef51987b7d0ae0", "483cae8efe27a7d25cef51987b7d0ae0");
    final Context _context = config.context;
    final String _name = config.name;
    // This check runs before the factory is called, so no helper is built without a context.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The factory from the configuration decides which SQLite implementation backs the helper. The
    // name from config.name selects the file, and a null name gives an in-memory database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(
        SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
    // Room uses the returned wrapper in place of _helper, so every statement passes through
    // Sentry's SQLite wrapper before reaching the real helper.
    return SentrySupportSQLiteOpenHelper.create(_helper);
  }

  /**
   * No shadow tables or views exist, so both maps are empty. The table names must match those in
   * createAllTables, or observers of a missing table would never hear of its changes.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "realtime","model_aps","configuration","configuration_values","indoor_pois","poi_categories","cat_scan_entries");
  }

  @Override
  public void clearAllTables() {
    // Room's check throws if this is called on the main thread, because the deletes and VACUUM
    // block.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      // Delays foreign-key checks until commit, so the delete order within the transaction cannot
      // trip the configuration_values constraint partway through.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `realtime`");
      _db.execSQL("DELETE FROM `model_aps`");
      _db.execSQL("DELETE FROM `configuration`");
      _db.execSQL("DELETE FROM `configuration_values`");
      _db.execSQL("DELETE FROM `indoor_pois`");
      _db.execSQL("DELETE FROM `poi_categories`");
      _db.execSQL("DELETE FROM `cat_scan_entries`");
      // Without this call, endTransaction rolls back every delete.
      setTransactionSuccessful();
    } finally {
      endTransaction();
      // Runs in finally even after a failed delete. It copies write-ahead-log content into the
      // main file, and the returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // When a caller already holds an outer transaction, the inner endTransaction leaves it open
      // and VACUUM is skipped, since SQLite refuses VACUUM inside a transaction.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file to reclaim the space freed by the deletes. It runs only when
        // _db.inTransaction() returns false.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO type to an empty list, meaning none of them needs a type converter supplied at
   * build time.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AccountInfo.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ConfigurationDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PoiDao2.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PoiDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CatScanEntryDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are required, so the set returned is empty.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No auto-migrations are declared.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Arrays.asList over an empty array gives a fixed-size empty list, so callers cannot add to
    // it.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  /**
   * Returns the shared DAO. The unlocked read serves every call after the first without locking.
   */
  @Override
  public AccountInfo accountInfoDao() {
    if (realtimeDao != null) {
      return realtimeDao;
    } else {
      synchronized(this) {
        // The second null check inside the lock covers a race. If two threads both saw null, the
        // first builds RealtimeDao, and the second finds the field set and returns that same
        // instance.
        if(realtimeDao == null) {
          realtimeDao = new RealtimeDao(this);
        }
        return realtimeDao;
      }
    }
  }

  /**
   * Same locked lazy build as accountInfoDao, here creating a ModelApDao on the first call.
   */
  @Override
  public ConfigurationDao modelApsDao() {
    if (configurationDao != null) {
      return configurationDao;
    } else {
      synchronized(this) {
        if(configurationDao == null) {
          configurationDao = new ModelApDao(this);
        }
        return configurationDao;
      }
    }
  }

  /**
   * Same pattern, building a ConfigurationDaoImpl on the first call and returning it as PoiDao2.
   */
  @Override
  public PoiDao2 poiDao2() {
    if (poiDao != null) {
      return poiDao;
    } else {
      synchronized(this) {
        if(poiDao == null) {
          poiDao = new ConfigurationDaoImpl(this);
        }
        return poiDao;
      }
    }
  }

  /**
   * Same pattern, building a RoomPoiDao on the first call and caching it in modelApDao.
   */
  @Override
  public PoiDao poiDao() {
    if (modelApDao != null) {
      return modelApDao;
    } else {
      synchronized(this) {
        if(modelApDao == null) {
          modelApDao = new RoomPoiDao(this);
        }
        return modelApDao;
      }
    }
  }

  /**
   * Same pattern, building a CatScanEntryDaoImpl on the first call and reusing it afterwards.
   */
  @Override
  public CatScanEntryDao catScanEntryDao() {
    if (scanEntryDao != null) {
      return scanEntryDao;
    } else {
      synchronized(this) {
        if(scanEntryDao == null) {
          scanEntryDao = new CatScanEntryDaoImpl(this);
        }
        return scanEntryDao;
      }
    }
  }
}

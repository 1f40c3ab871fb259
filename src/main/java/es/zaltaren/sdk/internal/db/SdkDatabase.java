/*
 * Defines the SDK's Room database: five abstract DAO accessors plus seven Migration objects that
 * take the schema from version 1 to version 8 one step at a time. When upgrading across several
 * versions, Room chains the steps in order, so a later step can rely on tables made by an earlier
 * one. Step 1→2 is the only one that reads files: it walks the cached building models on disk and
 * fills model_aps from each model summary it finds. The other steps create tables, drop a table,
 * or rebuild a table through a new table, a copy, a drop and a rename. The two static fields, a
 * name and an instance, are not assigned in this class.
 */
package es.zaltaren.sdk.internal.db;

import androidx.room.RoomDatabase;

import es.zaltaren.sdk.internal.BuildingModelQuery;
import es.zaltaren.sdk.internal.CatScanEntryDao;
import es.zaltaren.sdk.internal.ModelApKey;
import es.zaltaren.sdk.internal.BuildingFingerprint;
import es.zaltaren.sdk.internal.ApsInsertContinuation;
import es.zaltaren.sdk.internal.ConfigurationDao;
import es.zaltaren.sdk.internal.DaoProvider;
import es.zaltaren.sdk.internal.DiskCache;
import es.zaltaren.sdk.internal.FileLocator;
import es.zaltaren.sdk.internal.FileUtils2;
import es.zaltaren.sdk.internal.PoiDao;
import es.zaltaren.sdk.internal.PoiDao2;
import es.zaltaren.sdk.internal.AccountInfo;
import es.zaltaren.sdk.internal.ServerConfig;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * Room generates the concrete subclass at build time, including the bodies of the abstract DAO
 * accessors below.
 */
public abstract class SdkDatabase extends RoomDatabase {

    public static String databaseName;
    public static SdkDatabase instance;
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // checked I/O exceptions are rethrown without being declared
            try {
                // Both the disk cache and the server config are reached through this one
                // FileLocator, so the building list and the model directories come from the same
                // provider.
                FileLocator fileLocator = DaoProvider.fileLocator;
                DiskCache diskRepository = new DiskCache(fileLocator);
                // model_aps must exist before any access point insert below, because those inserts
                // write into this table.
                database.execSQL("CREATE TABLE IF NOT EXISTS model_aps (`buildingId` TEXT NOT NULL, `type` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`buildingId`, `type`, `id`))");
                // The provider is cast to ServerConfig, and prepare() runs before cacheDir is
                // read.
                ServerConfig serverConfig2 = (ServerConfig) fileLocator.provider;
                serverConfig2.prepare();
                // Lists the entries under cacheDir/buildings that pass the BuildingModelQuery
                // filename filter. Each accepted name is then used as a building id, both to find
                // the model directory and as a number in Long.parseLong below.
                Iterable<String> filesList = Arrays.asList(FileUtils2.getChildFile(serverConfig2.cacheDir, "buildings").list(new BuildingModelQuery(fileLocator)));
                for (String buildingId : filesList) {
                    File buildingModelDir = diskRepository.diskRepository.getBuildingModelDir(buildingId);
                    BuildingFingerprint modelSummary;
                    File summaryFile = new File(buildingModelDir, "buildingModelSummary.proto.sum");
                    // A building with no summary file keeps modelSummary null and is skipped, so
                    // its rows in model_aps are left as they are.
                    if (!summaryFile.exists()) {
                        modelSummary = null;
                    } else {
                        BuildingFingerprint summary = BuildingFingerprint.parseFrom(new FileInputStream(summaryFile));
                        // A summary whose building id is 0 gets the id from the directory name
                        // instead. For example, directory "1234" yields 1234. A name that is not a
                        // number makes Long.parseLong throw, which ends the migration through the
                        // catch below.
                        if (summary.getBuildingId() == 0) {
                            summary = (BuildingFingerprint) ((BuildingFingerprint.BuildingFingerprintBuilder) summary.toBuilder()).setBuildingId(Long.parseLong(buildingId)).build();
                        }
                        summary.getWifiList();
                        summary.getBleList();
                        modelSummary = summary;
                    }
                    if (modelSummary != null) {
                        // The building's access points replace its rows through the migrating
                        // connection, so they are written within the migration, before it returns.
                        database.execSQL("DELETE FROM model_aps WHERE buildingId = ?",
                                new Object[]{String.valueOf(modelSummary.getBuildingId())});
                        for (ModelApKey ap : ApsInsertContinuation.buildModelApsFrom(modelSummary)) {
                            database.execSQL("INSERT OR REPLACE INTO model_aps (buildingId, type, id) VALUES (?, ?, ?)",
                                    new Object[]{ap.buildingId, ap.type, ap.id});
                        }
                    }
                }
            } catch (Throwable throwable) {
                // The declared RuntimeException return type lets the call be written as a throw,
                // so the compiler sees the catch block end. The original throwable is what
                // propagates.
                throw sneakyThrow(throwable);
            }
        }

        // T is inferred as RuntimeException at the call site, so the compiler treats the throw as
        // unchecked. The cast is erased at runtime, so the throwable leaves unchanged and
        // unwrapped.
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    };

    /**
     * Rebuilds realtime with a text id primary key. SQLite's ALTER TABLE cannot change a primary
     * key, so the work uses a new table, a copy, a drop and a rename.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // lets the compiler accept the checked SQLException handler below
                if (false) {
                    throw (SQLException) null;
                }
                String.valueOf("path is: " + database.getPath());
                String.valueOf("database state :" + database);
                String.valueOf("is database opened: " + database.isOpen());

                database.execSQL("CREATE TABLE IF NOT EXISTS `realtime_new` " +
                        "(`id` TEXT NOT NULL PRIMARY KEY, " +
                        "`userEmail` TEXT NOT NULL, " +
                        "`sessionId` INTEGER NOT NULL, " +
                        "`timestamp` INTEGER NOT NULL, " +
                        "`provider` TEXT NOT NULL, " +
                        "`deviceId` TEXT NOT NULL, " +
                        "`latitude` REAL NOT NULL, " +
                        "`longitude` REAL NOT NULL, " +
                        "`accuracy` REAL NOT NULL, " +
                        "`bearingDegrees` REAL NOT NULL, " +
                        "`bearingRadians` REAL NOT NULL, " +
                        "`quality` TEXT NOT NULL, " +
                        "`bearingQuality` TEXT NOT NULL, " +
                        "`cartesianBearingDegrees` REAL, " +
                        "`x` REAL, `y` REAL, " +
                        "`buildingId` TEXT, " +
                        "`floorId` TEXT, " +
                        "`closestBuildingId` TEXT, " +
                        "`snr` REAL);");
                // The new id is deviceId concatenated with timestamp by SQL ||. For example,
                // device "abc" at timestamp 1700 gives "abc1700". The copy relies on each
                // (deviceId, timestamp) pair being distinct, because id is the primary key.
                database.execSQL("INSERT INTO realtime_new (id, userEmail, sessionId, timestamp, provider, " +
                        "deviceId, latitude, longitude, accuracy, bearingDegrees, bearingRadians, " +
                        "quality, bearingQuality, cartesianBearingDegrees, x, y, buildingId, " +
                        "floorId, closestBuildingId, snr) SELECT " +
                        "deviceId || timestamp, " +
                        "userEmail, sessionId, timestamp, provider, " +
                        "deviceId, latitude, longitude, accuracy, bearingDegrees, bearingRadians, " +
                        "quality, bearingQuality, cartesianBearingDegrees, x, y, buildingId, " +
                        "floorId, closestBuildingId, snr FROM realtime;");
                // The old table is dropped only after its rows are copied, and the rename gives
                // the new table the name Room expects.
                database.execSQL("DROP TABLE realtime;");
                database.execSQL("ALTER TABLE realtime_new RENAME TO \"realtime\";");
            } catch (SQLException e) {
                String.valueOf("exception e:" + e);
            }
        }
    };

    /**
     * Creates realtime_found_items without a foreign key. Step 5→6 rebuilds it with one.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // lets the compiler accept the checked SQLException handler below
                if (false) {
                    throw (SQLException) null;
                }
                String.valueOf("path is: " + database.getPath());
                String.valueOf("database state :" + database);
                String.valueOf("is database opened: " + database.isOpen());

                // The composite key allows one item id to appear once per type and per realtime
                // position.
                database.execSQL("CREATE TABLE IF NOT EXISTS `realtime_found_items` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `lat` REAL NOT NULL, `long` REAL NOT NULL, `x` REAL, `y` REAL, `realtimePositionId` TEXT NOT NULL, PRIMARY KEY(`id`, `type`, `realtimePositionId`))");
            } catch (SQLException e) {
                String.valueOf("exception e:" + e);
            }
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // lets the compiler accept the checked SQLException handler below
                if (false) {
                    throw (SQLException) null;
                }
                String.valueOf("path is: " + database.getPath());
                String.valueOf("database state :" + database);
                String.valueOf("is database opened: " + database.isOpen());

                // configuration is keyed by organizationId alone, so there is one row per
                // organization.
                database.execSQL("CREATE TABLE IF NOT EXISTS `configuration` (`organizationId` TEXT NOT NULL, `date` " +
                        "TEXT NOT NULL, PRIMARY KEY(`organizationId`))");

                // At this version configuration_values is keyed by name only. Step 5→6 widens the
                // key to (configurationId, name), so the same name can exist under several
                // configurations.
                database.execSQL("CREATE TABLE IF NOT EXISTS `configuration_values` (`name` TEXT NOT NULL, `value` TEXT NOT NULL, `configurationId` TEXT NOT NULL, PRIMARY KEY(`name`))");
            } catch (SQLException e) {
                String.valueOf("exception e:" + e);
            }
        };
    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // lets the compiler accept the checked SQLException handler below
                if (false) {
                    throw (SQLException) null;
                }
                database.getPath();
                database.toString();
                database.isOpen();
                // SQLite cannot add a foreign key to an existing table, so the table is rebuilt.
                // With ON DELETE CASCADE, deleting a realtime row also deletes its found items
                // when foreign key enforcement is on.
                database.execSQL("CREATE TABLE IF NOT EXISTS `realtime_found_items_new` " +
                        "(`id` TEXT NOT NULL, " +
                        "`type` TEXT NOT NULL, " +
                        "`lat` REAL NOT NULL, " +
                        "`long` REAL NOT NULL, " +
                        "`x` REAL, " +
                        "`y` REAL, " +
                        "`realtimePositionId` TEXT NOT NULL, " +
                        "PRIMARY KEY(`id`, `type`, `realtimePositionId`), " +
                        "FOREIGN KEY(`realtimePositionId`) REFERENCES `realtime`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");

                // SELECT * copies by column position. It works because the new table declares the
                // same columns in the same order as the table created in step 3→4.
                database.execSQL("INSERT INTO realtime_found_items_new SELECT * FROM realtime_found_items;");
                database.execSQL("DROP TABLE realtime_found_items;");
                database.execSQL("ALTER TABLE realtime_found_items_new RENAME TO \"realtime_found_items\";");

                // The foreign key cascades both updates and deletes. Changing or removing a
                // configuration's organizationId carries over to its values.
                database.execSQL("CREATE TABLE IF NOT EXISTS `configuration_values_new` (" +
                        "`name` TEXT NOT NULL, " +
                        "`value` TEXT NOT NULL, " +
                        "`configurationId` TEXT NOT NULL, " +
                        "PRIMARY KEY(`configurationId`, `name`), " +
                        "FOREIGN KEY(`configurationId`) REFERENCES `configuration`(`organizationId`) ON UPDATE CASCADE ON DELETE CASCADE )");

                // This is again a positional copy. Both tables list name, value and
                // configurationId in that order.
                database.execSQL("INSERT INTO configuration_values_new SELECT * FROM configuration_values;");
                database.execSQL("DROP TABLE configuration_values;");
                database.execSQL("ALTER TABLE configuration_values_new RENAME TO \"configuration_values\";");
            } catch (SQLException e) {
                String.valueOf("exception e: " + e);
            }
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // lets the compiler accept the checked SQLException handler below
                if (false) {
                    throw (SQLException) null;
                }
                database.getPath();
                database.toString();
                database.isOpen();
                // POIs are keyed per account, so the same poiIdentifier can exist under different
                // accounts. The position_ prefix on the location columns groups them as one
                // position.
                database.execSQL("CREATE TABLE IF NOT EXISTS `indoor_pois` (`accountIdentifier`"
                        + " TEXT NOT NULL, `poiIdentifier` TEXT NOT"
                        + " NULL, `name` TEXT NOT NULL, `infoHtml` TEXT NOT NULL, "
                        + "`poiCategoryIdentifier` TEXT NOT"
                        + " NULL, `poiCategoryIdentifiers` TEXT NOT"
                        + " NULL, `customFields` TEXT NOT NULL, "
                        + "`position_buildingIdentifier` TEXT NOT"
                        + " NULL, `position_floorIdentifier` TEXT NOT NULL,"
                        + " `position_latitude` REAL NOT"
                        + " NULL, `position_longitude` REAL NOT"
                        + " NULL, `position_x` REAL NOT NULL, `position_y`"
                        + " REAL NOT NULL, PRIMARY KEY(`accountIdentifier`,"
                        + " `poiIdentifier`))");
                // The index name follows the index_<table>_<column> pattern, and it covers the
                // single category column of indoor_pois.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_indoor_pois_poiCategoryIdentifier`"
                        + " ON `indoor_pois` (`poiCategoryIdentifier`)");
                // Categories are also keyed per account. The icon URL and Base64 columns are the
                // only nullable columns here, so a category may have none of them.
                database.execSQL("CREATE TABLE IF NOT EXISTS `poi_categories` (`accountIdentifier`"
                        + " TEXT NOT NULL, `poiCategoryIdentifier` TEXT NOT NULL"

                        + ", `code` TEXT NOT NULL, `name` TEXT NOT NULL, "
                        + "`unselectedIconUrl` TEXT, "
                        + "`selectedIconUrl` TEXT, `unselectedIconBase64`"
                        + " TEXT, `selectedIconBase64` TEXT, `isPublic`"
                        + " INTEGER NOT NULL, `customFields` TEXT NOT NULL,"
                        + " PRIMARY KEY(`accountIdentifier`, `poiCategoryIdentifier`))");
            } catch (SQLException e) {
                String.valueOf("exception e: " + e);
            }
        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // lets the compiler accept the checked SQLException handler below
                if (false) {
                    throw (SQLException) null;
                }
                database.getPath();
                database.toString();
                database.isOpen();
                // With AUTOINCREMENT, SQLite assigns ids that are never reused, even after rows
                // are deleted.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS cat_scan_entries (\n"
                                + "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
                                + "    organization TEXT NOT NULL,\n"
                                + "    timestamp INTEGER NOT NULL,\n"
                                + "    deviceIdentifier INTEGER NOT NULL,\n"
                                + "    latitude REAL NOT NULL,\n"
                                + "    longitude REAL NOT NULL,\n"
                                + "    x REAL,\n"
                                + "    y REAL,\n"
                                + "    buildingIdentifier TEXT NOT NULL,\n"
                                + "    floorIdentifier TEXT NOT NULL,\n"
                                + "    uuid TEXT NOT NULL,\n"
                                + "    major TEXT NOT NULL,\n"
                                + "    minor TEXT NOT NULL,\n"
                                + "    power INTEGER NOT NULL\n"
                                + ")"
                );
                // This removes realtime_found_items, the table created in step 3→4 and rebuilt in
                // step 5→6. IF EXISTS keeps the drop from failing when the table is absent.
                database.execSQL("DROP TABLE IF EXISTS realtime_found_items");
            } catch (SQLException e) {
                String.valueOf("exception e: " + e);
            }
        }
    };


    /**
     * Like the other accessors below, this has a body generated by Room. Each call hands back a
     * DAO bound to this database.
     */
    public abstract PoiDao poiDao();

    /**
     * Returns ConfigurationDao, the DAO of the access points in model_aps.
     */
    public abstract ConfigurationDao modelApsDao();

    public abstract AccountInfo accountInfoDao();

    public abstract PoiDao2 poiDao2();

    public abstract CatScanEntryDao catScanEntryDao();
}

/*
 * Assembles the app database's DatabaseListener by combining three listeners, for notifications,
 * the collection tables and geolocation, into one composite in that order. The three collection
 * table listeners are first wrapped together in an offset listener given version V2.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.continuum.databases.CollectionContributionsTable;
import io.calvaza.android.continuum.databases.CollectionItemsTable;
import io.calvaza.android.continuum.databases.CollectionTable;
import io.calvaza.android.database.DatabaseListener;
import io.calvaza.android.geolocation.database.GeolocationTables;
import io.calvaza.android.rulesengine.engine.database.NotificationTable;
import io.calvaza.app.db.CompositeDatabaseListener;
import io.calvaza.app.db.OffsetDatabaseListener;

public class DatabaseInjector {

    /**
     * Current schema version; it equals V2, the version given to the offset listener for the
     * collection tables.
     */
    public static final int DB_VERSION = 2;

    private static final int V1 = 1;
    private static final int V2 = 2;

    private static DatabaseListener continuumTableListener() {
        return OffsetDatabaseListener.offsetDatabaseListener(V2, CollectionTable.collectionTableListener(),
                CollectionItemsTable.collectionItemTableListener(), CollectionContributionsTable.collectionContributionsTableListener());
    }

    public static DatabaseListener databaseListener() {
        return CompositeDatabaseListener.compositeDatabaseListener(
                NotificationTable.notificationTableListener(),
                continuumTableListener(),
                GeolocationTables.geolocationTableListener()
        );
    }

}

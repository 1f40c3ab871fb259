/*
 * Stores remote configuration in a Room database as one header row per organization in
 * `configuration`, plus name/value rows in `configuration_values` linked by configurationId.
 * Writes go through insertion adapters and a shared delete statement, and each write runs in its
 * own transaction. findConfiguration reads the header rows for an organization and collects their
 * ids into a map of empty lists. loadValues then fills those lists with one IN query per batch of
 * keys, and the first header row is paired with its list. The map passed to loadValues is shared
 * state: values are appended to the lists it already holds, and nothing is returned.
 */
package es.zaltaren.sdk.internal;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;

public final class ConfigurationDaoImpl implements PoiDao2 {
    /**
     * Every statement and transaction runs against this database, and each public method opens and
     * ends its own transaction on it.
     */
    public final androidx.room.RoomDatabase database;
    public final androidx.room.EntityInsertionAdapter __insertionAdapterOfRemoteConfiguration;
    public final androidx.room.EntityInsertionAdapter __insertionAdapterOfRemoteConfigValue;
    public final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteConfiguration;

    public ConfigurationDaoImpl(androidx.room.RoomDatabase __db) {
        this.database = __db;
        // Binds name, value and configurationId to placeholders 1 to 3 in that order. A null field
        // is bound as SQL NULL, and a row that clashes with an existing key replaces it instead of
        // failing.
        this.__insertionAdapterOfRemoteConfigValue =
                new androidx.room.EntityInsertionAdapter(__db) {
                    @Override
                    public String createQuery() {
                        return "INSERT OR REPLACE INTO `configuration_values` (`name`,`value`,`configurationId`) VALUES (?,?,?)";
                    }

                    @Override
                    public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
                        RemoteConfigValue remoteConfigValue = (RemoteConfigValue) o;
                        if (remoteConfigValue.name == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindString(1, remoteConfigValue.name);
                        }
                        if (remoteConfigValue.value == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindString(2, remoteConfigValue.value);
                        }
                        if (remoteConfigValue.configurationId == null) {
                            statement.bindNull(3);
                        } else {
                            statement.bindString(3, remoteConfigValue.configurationId);
                        }
                    }
                };
        // Same pattern for the header row: organizationId, then date. Nulls are bound as NULL and
        // clashing rows are replaced.
        this.__insertionAdapterOfRemoteConfiguration =
                new androidx.room.EntityInsertionAdapter(__db) {
                    @Override
                    public String createQuery() {
                        return "INSERT OR REPLACE INTO `configuration` (`organizationId`,`date`) VALUES (?,?)";
                    }

                    @Override
                    public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
                        RemoteConfigurationKey remoteConfiguration = (RemoteConfigurationKey) o;
                        if (remoteConfiguration.organizationId == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindString(1, remoteConfiguration.organizationId);
                        }
                        if (remoteConfiguration.date == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindString(2, remoteConfiguration.date);
                        }
                    }
                };
        // Shared statement reused across calls; each caller acquires it and must hand it back with
        // release.
        this.__preparedStmtOfDeleteConfiguration =
                new androidx.room.SharedSQLiteStatement(__db) {
                    @Override
                    public String createQuery() {
                        return "DELETE  FROM configuration WHERE organizationId = ?";
                    }
                };
        new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM configuration";
            }
        };
    }

    /**
     * Writes one header row. If insert throws, endTransaction runs without
     * setTransactionSuccessful, so nothing is committed.
     */
    @Override // es.zaltaren.sdk.internal.PoiDao2
    public void insertConfiguration(RemoteConfigurationKey config) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.__insertionAdapterOfRemoteConfiguration.insert(config);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // es.zaltaren.sdk.internal.PoiDao2
    public void deleteConfiguration(String organizationId) {
        this.database.assertNotSuspendingTransaction();
        // The statement is bound before the transaction opens and released in the finally block
        // after the transaction ends. This returns it to the pool even when the delete throws.
        androidx.sqlite.db.SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteConfiguration.acquire();
        acquire.bindString(1, organizationId);
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.__preparedStmtOfDeleteConfiguration.release(acquire);
        }
    }

    /**
     * Inserts the whole array in one transaction, so either every row is written or, if insert
     * throws, none is; an empty array commits nothing.
     */
    @Override // es.zaltaren.sdk.internal.PoiDao2
    public void insertValues(RemoteConfigValue... valueArr) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.__insertionAdapterOfRemoteConfigValue.insert(valueArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns null when no header row matches. Otherwise it returns the first matching header with
     * every value whose configurationId equals its organizationId. Both reads share one
     * transaction, so they see the same database state.
     */
    @Override // es.zaltaren.sdk.internal.PoiDao2
    public ValueHolder findConfiguration(String id) {
        ValueHolder valueHolder;
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM configuration WHERE organizationId = ?", 1);
        query.bindString(1, id);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, true, null);
            try {
                int organizationIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "organizationId");
                int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                // Keys are the organization ids of every matching row. Duplicates collapse to one
                // entry holding a single list.
                androidx.collection.ArrayMap<String, ArrayList> configurationMap = new androidx.collection.ArrayMap<>(0);
                while (cursor.moveToNext()) {
                    String string = cursor.getString(organizationIdIndex);
                    if (((ArrayList) configurationMap.get(string)) == null) {
                        configurationMap.put(string, new ArrayList());
                    }
                }
                cursor.moveToPosition(-1);
                // Fills the lists already stored in configurationMap in place; the header is read
                // from the first row afterwards.
                loadValues(configurationMap);
                if (cursor.moveToFirst()) {
                    RemoteConfigurationKey remoteConfiguration = null;
                    // The header stays null only when both organizationId and date are NULL in the
                    // row.
                    if (!cursor.isNull(organizationIdIndex) || !cursor.isNull(dateIndex)) {
                        remoteConfiguration = new RemoteConfigurationKey(cursor.isNull(organizationIdIndex) ? null : cursor.getString(organizationIdIndex), cursor.isNull(dateIndex) ? null : cursor.getString(dateIndex));
                    }
                    // Looks the list up by the row's organizationId. A missing entry falls back to
                    // a new empty list, so values is never null.
                    ArrayList arrayList = (ArrayList) configurationMap.get(cursor.getString(organizationIdIndex));
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                    }
                    ValueHolder valueHolder2 = new ValueHolder();
                    valueHolder2.header = remoteConfiguration;
                    valueHolder2.values = arrayList;
                    valueHolder = valueHolder2;
                } else {
                    valueHolder = null;
                }
                // Marked successful only after the result is built; an exception above ends the
                // transaction without committing.
                this.database.setTransactionSuccessful();
                return valueHolder;
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Appends to each list in map2be the configuration_values rows whose configurationId equals
     * its key. Keys absent from the table keep empty lists, and an empty map returns without
     * querying.
     */
    public final void loadValues(androidx.collection.ArrayMap<String, ArrayList> map2be) {
        int i = 0;
        java.util.Set<String> keySet = map2be.keySet();
        java.util.Set<String> keys = keySet;
        if (!keys.isEmpty()) {
            // Keys are queried in batches of at most 999 bound parameters
            if (map2be.size() > 999) {
                // An oversized map is split into sub-maps of up to 999 entries that hold the same
                // list objects, so the recursive calls fill the caller's lists directly. For
                // example, 2500 keys run as batches of 999, 999 and 502.
                androidx.collection.ArrayMap<String, ArrayList> map2 = new androidx.collection.ArrayMap<>(999);
                int size = map2be.size();
                int i2 = 0;
                while (i < size) {
                    map2.put((String) map2be.keyAt(i), (ArrayList) map2be.valueAt(i));
                    i++;
                    i2++;
                    if (i2 == 999) {
                        loadValues(map2);
                        map2 = new androidx.collection.ArrayMap<>(999);
                        i2 = 0;
                    }
                }
                // Sends the final partial batch. When the size is an exact multiple of 999, the
                // counter was reset after the last full batch and nothing more is sent.
                if (i2 > 0) {
                    loadValues(map2);
                    return;
                }
                return;
            }
            StringBuilder queryBuilder = new StringBuilder("SELECT `name`,`value`,`configurationId` FROM `configuration_values` WHERE `configurationId` IN (");
            int size2 = keys.size();
            // Adds one placeholder per key, so three keys give IN (?,?,?). Parameters are numbered
            // from 1 in key-set iteration order.
            androidx.room.util.StringUtil.appendPlaceholders(queryBuilder, size2);
            queryBuilder.append(")");
            androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire(queryBuilder.toString(), size2);
            Iterator it = keySet.iterator();
            int i3 = 1;
            while (true) {
                Iterator keyIterator = it;
                if (!keyIterator.hasNext()) {
                    break;
                }
                String str = (String) keyIterator.next();
                // A null key is bound as NULL, which an SQL IN comparison never matches, so its
                // list stays empty.
                if (str == null) {
                    query.bindNull(i3);
                } else {
                    query.bindString(i3, str);
                }
                i3++;
            }
            Cursor cursor = this.database.query(query, null);
            try {
                int columnIndex = CursorUtil.getColumnIndex(cursor, "configurationId");
                // If the result has no configurationId column, nothing is added; the finally block
                // still closes the cursor.
                if (columnIndex == -1) {
                    return;
                }
                while (cursor.moveToNext()) {
                    // Rows are routed back to their list by configurationId. Columns 0 to 2 follow
                    // the SELECT order of name, value and configurationId.
                    ArrayList arrayList = (ArrayList) map2be.get(cursor.getString(columnIndex));
                    if (arrayList != null) {
                        arrayList.add(new RemoteConfigValue(cursor.isNull(0) ? null : cursor.getString(0), cursor.isNull(1) ? null : cursor.getString(1), cursor.isNull(2) ? null : cursor.getString(2)));
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }
}

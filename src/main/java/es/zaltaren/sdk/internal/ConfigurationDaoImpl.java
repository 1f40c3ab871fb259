package es.zaltaren.sdk.internal;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Room-style DAO for remote configuration headers and their values, linked by configurationId to
 * organizationId.
 */
public final class ConfigurationDaoImpl implements PoiDao2 {
    public final androidx.room.q_2 database;
    public final androidx.room.e_2 __insertionAdapterOfRemoteConfiguration;
    public final androidx.room.e_2 __insertionAdapterOfRemoteConfigValue;
    public final androidx.room.v_2 __preparedStmtOfDeleteConfiguration;

    public ConfigurationDaoImpl(androidx.room.q_2 __db) {
        this.database = __db;
        this.__insertionAdapterOfRemoteConfigValue =
                new androidx.room.e_2(__db) {
                    @Override
                    public String createQuery() {
                        // Replace semantics: a value with the same key overwrites the stored one.
                        return "INSERT OR REPLACE INTO `configuration_values` (`name`,`value`,`configurationId`) VALUES (?,?,?)";
                    }

                    @Override
                    public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
                        RemoteConfigValue remoteConfigValue = (RemoteConfigValue) o;
                        if (remoteConfigValue.name == null) {
                            statement.S(1);
                        } else {
                            statement.k(1, remoteConfigValue.name);
                        }
                        if (remoteConfigValue.value == null) {
                            statement.S(2);
                        } else {
                            statement.k(2, remoteConfigValue.value);
                        }
                        if (remoteConfigValue.configurationId == null) {
                            statement.S(3);
                        } else {
                            statement.k(3, remoteConfigValue.configurationId);
                        }
                    }
                };
        this.__insertionAdapterOfRemoteConfiguration =
                new androidx.room.e_2(__db) {
                    @Override
                    public String createQuery() {
                        return "INSERT OR REPLACE INTO `configuration` (`organizationId`,`date`) VALUES (?,?)";
                    }

                    @Override
                    public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
                        RemoteConfigurationKey remoteConfiguration = (RemoteConfigurationKey) o;
                        if (remoteConfiguration.organizationId == null) {
                            statement.S(1);
                        } else {
                            statement.k(1, remoteConfiguration.organizationId);
                        }
                        if (remoteConfiguration.date == null) {
                            statement.S(2);
                        } else {
                            statement.k(2, remoteConfiguration.date);
                        }
                    }
                };
        this.__preparedStmtOfDeleteConfiguration =
                new androidx.room.v_2(__db) {
                    @Override
                    public String createQuery() {
                        return "DELETE  FROM configuration WHERE organizationId = ?";
                    }
                };
        new androidx.room.v_2(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM configuration";
            }
        };
    }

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
        androidx.sqlite.db.SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteConfiguration.acquire();
        acquire.k(1, organizationId);
        this.database.beginTransaction();
        try {
            acquire.q();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.__preparedStmtOfDeleteConfiguration.release(acquire);
        }
    }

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

    @Override // es.zaltaren.sdk.internal.PoiDao2
    public ValueHolder findConfiguration(String id) {
        ValueHolder valueHolder;
        androidx.room.t_2 query = androidx.room.t_2.a(1, "SELECT * FROM configuration WHERE organizationId = ?");
        query.k(1, id);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor cursor = M2.a_2.w(this.database, query, true);
            try {
                int organizationIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "organizationId");
                int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                p.e_2 configurationMap = new p.e_2(0);
                // First pass collects organization ids as keys; the cursor is then rewound so the
                // first row can be read after the values load.
                while (cursor.moveToNext()) {
                    String string = cursor.getString(organizationIdIndex);
                    if (((ArrayList) configurationMap.get(string)) == null) {
                        configurationMap.put(string, new ArrayList());
                    }
                }
                cursor.moveToPosition(-1);
                loadValues(configurationMap);
                if (cursor.moveToFirst()) {
                    RemoteConfigurationKey remoteConfiguration = null;
                    // The header stays null only when both columns are null.
                    if (!cursor.isNull(organizationIdIndex) || !cursor.isNull(dateIndex)) {
                        remoteConfiguration = new RemoteConfigurationKey(cursor.isNull(organizationIdIndex) ? null : cursor.getString(organizationIdIndex), cursor.isNull(dateIndex) ? null : cursor.getString(dateIndex));
                    }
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
                this.database.setTransactionSuccessful();
                return valueHolder;
            } finally {
                cursor.close();
                query.g();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Fills each key's list in place with the matching configuration values.
     */
    public final void loadValues(p.e_2 map2be) {
        int i = 0;
        p.b_2 keySet = (p.b_2) map2be.keySet();
        p.i_2 keys = keySet.a;
        if (!keys.isEmpty()) {
            // Keys are queried in batches of at most 999 bound parameters
            if (map2be.c > 999) {
                p.e_2 map2 = new p.e_2(999);
                int size = map2be.c;
                int i2 = 0;
                while (i < size) {
                    map2.put((String) map2be.f(i), (ArrayList) map2be.i(i));
                    i++;
                    i2++;
                    if (i2 == 999) {
                        loadValues(map2);
                        map2 = new p.e_2(999);
                        i2 = 0;
                    }
                }
                if (i2 > 0) {
                    loadValues(map2);
                    return;
                }
                return;
            }
            StringBuilder queryBuilder = C.e_2.t("SELECT `name`,`value`,`configurationId` FROM `configuration_values` WHERE `configurationId` IN (");
            int size2 = keys.c;
            O2.a_2.a(queryBuilder, size2);
            queryBuilder.append(")");
            androidx.room.t_2 query = androidx.room.t_2.a(size2, queryBuilder.toString());
            Iterator it = keySet.iterator();
            int i3 = 1;
            while (true) {
                p.a_2 keyIterator = (p.a_2) it;
                if (!keyIterator.hasNext()) {
                    break;
                }
                String str = (String) keyIterator.next();
                if (str == null) {
                    query.S(i3);
                } else {
                    query.k(i3, str);
                }
                i3++;
            }
            Cursor cursor = this.database.query(query, null);
            try {
                int columnIndex = CursorUtil.getColumnIndex(cursor, "configurationId");
                // Without the configurationId column no rows can be matched to a key, so nothing
                // is added.
                if (columnIndex == -1) {
                    return;
                }
                while (cursor.moveToNext()) {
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

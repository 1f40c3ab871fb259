/*
 * Room data-access code for the model_aps table, whose rows pair a building id and a type with a
 * numeric id. findMatchingBuildings builds its SQL at run time because its IN lists vary in
 * length, then ranks buildings by how many of the given ids they hold. Each write runs in its own
 * transaction, and pooled statements and queries are released in finally blocks.
 */
package es.zaltaren.sdk.internal;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ModelApDao implements ConfigurationDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;
    public final SharedSQLiteStatement deleteByBuildingStatement;
    public final SharedSQLiteStatement clearAllStatement;

    @Override
    public List<BuildingMatches> findMatchingBuildings(List<String> buildingIds, List<Long> ids, String type) {
        StringBuilder builder = new StringBuilder("\n        SELECT buildingId, COUNT(*) as matches\n        FROM model_aps\n        WHERE type = ?\n            AND id IN (");
        int idCount = ids.size();
        androidx.room.util.StringUtil.appendPlaceholders(builder, idCount);
        builder.append(")");
        builder.append("\n");
        builder.append("            AND buildingId IN (");
        int buildingIdCount = buildingIds.size();
        androidx.room.util.StringUtil.appendPlaceholders(builder, buildingIdCount);
        // The argument count is one for the type plus one per id and per building id; for 3 ids
        // and 2 building ids that is 6.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                builder.append(")").append("\n").append("        GROUP BY buildingId").append("\n")
                .append("        ORDER BY COUNT(*) DESC").append("\n").append("        ").toString(),
                idCount + 1 + buildingIdCount);
        if (type == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, type);
        }
        // the ids are bound after the type, the building ids after the ids
        int index = 2;
        for (Long id : ids) {
            if (id == null) {
                query.bindNull(index);
            } else {
                query.bindLong(index, id);
            }
            index++;
        }
        // Building ids start right after the ids; with 3 ids and 2 building ids they fill 5 and 6.
        int buildingIndex = idCount + 2;
        for (String buildingId : buildingIds) {
            if (buildingId == null) {
                query.bindNull(buildingIndex);
            } else {
                query.bindString(buildingIndex, buildingId);
            }
            buildingIndex++;
        }
        // Room's guard that this blocking query isn't run from inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query, null);
        ArrayList<BuildingMatches> result;
        try {
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Columns are read by position: 0 is buildingId, 1 the count aliased as matches.
                String buildingId = cursor.isNull(0) ? null : cursor.getString(0);
                int matches = cursor.getInt(1);
                result.add(new BuildingMatches(buildingId, matches));
            }
        } finally {
            // Closing the cursor and releasing the pooled query in finally keeps them from leaking
            // when reading a row throws.
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public List<ModelApKey> getAllModelAps() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM model_aps", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query, null);
        ArrayList<ModelApKey> result;
        try {
            // Columns are looked up by name, so a missing column throws IllegalArgumentException
            // before any row is read.
            int buildingIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "buildingId");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String buildingId = cursor.isNull(buildingIdIndex) ? null : cursor.getString(buildingIdIndex);
                String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                long id = cursor.getLong(idIndex);
                result.add(new ModelApKey(buildingId, type, id));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public void clearAll() {
        database.assertNotSuspendingTransaction();
        // The shared statement is compiled once and reused; it must be released after use, which
        // the finally block ensures even when the delete fails.
        androidx.sqlite.db.SupportSQLiteStatement statement = clearAllStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Without setTransactionSuccessful, endTransaction rolls the delete back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearAllStatement.release(statement);
        }
    }

    @Override
    public void deleteByBuilding(String buildingId) {
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = deleteByBuildingStatement.acquire();
        // A null building id binds SQL NULL, and since NULL = NULL is not true in SQL, no rows are
        // deleted.
        if (buildingId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, buildingId);
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByBuildingStatement.release(statement);
        }
    }

    @Override
    public void insertAll(List<ModelApKey> modelAps) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All rows go in one transaction, so a failure part way leaves none of the batch
            // inserted.
            insertionAdapter.insert((Iterable) modelAps);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public ModelApDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
                // Parameter order matches the column list in createQuery: buildingId, type, id.
                ModelApKey key = (ModelApKey) o;
                String buildingId = key.buildingId;
                if (buildingId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, buildingId);
                }
                String type = key.type;
                if (type == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, type);
                }
                statement.bindLong(3, key.id);
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts with an existing one on a unique
                // constraint replace it instead of failing.
                return "INSERT OR REPLACE INTO `model_aps` (`buildingId`,`type`,`id`) VALUES (?,?,?)";
            }
        };
        deleteByBuildingStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM model_aps WHERE buildingId = ?";
            }
        };
        clearAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM model_aps";
            }
        };
    }
}

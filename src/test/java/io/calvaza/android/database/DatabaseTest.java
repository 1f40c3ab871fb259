/*
 * Exercises the shared Database entry point and SqlDatabaseExecutor against a Robolectric SQLite
 * file. A listener built per table records each create and upgrade callback into calls, so a test
 * can check which callbacks ran and in what order. The executor tests then write and read through
 * a single-thread ExecutorService and a cursor converter, and check that a failing query reaches
 * the caller.
 */
package io.calvaza.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listener's callbacks. JUnit makes a new instance for each test, so the list
     * starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Both callbacks act on the given table name: create makes it with _id and name, and upgrade
     * adds an extra column, so a later SELECT extra shows the upgrade ran.
     */
    private DatabaseListener listener(final String table) {
        return new DatabaseListener() {
            @Override
            public void onDatabaseCreate(SQLiteDatabase database) {
                calls.add("create");
                database.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, name TEXT)");
            }

            @Override
            public void onDatabaseUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                calls.add("upgrade " + oldVersion + "->" + newVersion);
                database.execSQL("ALTER TABLE " + table + " ADD COLUMN extra TEXT");
            }
        };
    }

    @Test
    public void createsThenUpgradesThroughItsListener() {
        Database.initialize(context, listener("items"), "calvaza.db", 1);
        // Same file name with the version raised from 1 to 2, so the second call is expected to
        // open the existing file and fire only the upgrade.
        Database.initialize(context, listener("items"), "calvaza.db", 2);

        assertEquals(List.of("create", "upgrade 1->2"), calls);
        Cursor cursor = Database.readableDatabase().rawQuery("SELECT extra FROM items", null);
        assertEquals(1, cursor.getColumnCount());
        cursor.close();
    }

    @Test
    public void runsWritesAndConvertedQueriesThroughTheExecutor() throws Exception {
        Database.initialize(context, listener("items"), "calvaza.db", 2);
        ExecutorService service = Executors.newSingleThreadExecutor();
        DatabaseExecutor executor = new SqlDatabaseExecutor(service, Database.writableDatabase());

        executor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                for (String name : new String[] {"first", "second"}) {
                    ContentValues values = new ContentValues();
                    values.put("name", name);
                    database.insert("items", null, values);
                }
            }
        });
        // This execute returns the converted list, so it waits for the query, which runs after the
        // insert transaction on the single-thread service.
        List<String> names = executor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // The pattern %s% keeps names containing an s, which both first and second do, and
                // ordering by _id returns them in insert order.
                return database.query("items", new String[] {"name"}, "name LIKE ?", new String[] {"%s%"}, null, null, "_id");
            }
        }, CursorToListConverter.cursorToListConverter(cursor -> cursor.getString(0)));

        assertEquals(List.of("first", "second"), names);
        service.shutdown();
        assertTrue(service.awaitTermination(5, TimeUnit.SECONDS));
    }

    @Test(expected = RuntimeException.class)
    public void aFailingCommandIsRethrown() {
        Database.initialize(context, listener("items"), "calvaza.db", 1);
        // The missing table makes rawQuery fail inside the executor, and the test expects that
        // failure to come back out of execute as a RuntimeException.
        new SqlDatabaseExecutor(Executors.newSingleThreadExecutor(), Database.readableDatabase()).execute(
                database -> database.rawQuery("SELECT * FROM missing_table", null), cursor -> cursor.getCount());
    }
}

/*
 * Helpers that wrap a raw SQLite query in a DatabaseCommand and read string columns from a Cursor,
 * including comma-separated lists.
 */
package io.calvaza.android.manager.tourdata.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.database.DatabaseCommand;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SqlUtils {

    public static DatabaseCommand query(final String query, final String[] args) {
        // The query and arguments are captured, so nothing runs until call receives a database.
        return new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                return db.rawQuery(query, args);
            }
        };
    }

    public static String[] args(String... args) {
        // An array passed in is returned as the same object, not copied.
        return args;
    }

    public static String[] noArgs() {
        return new String[0];
    }

    public static String stringFor(Cursor c, String col) {
        // getColumnIndex returns -1 for a column the query doesn't select, which reads as null.
        int index = c.getColumnIndex(col);
        return index < 0 ? null : c.getString(index);
    }

    public static List<String> stringsFor(Cursor cursor, String columnName) {
        String value = stringFor(cursor, columnName);
        List<String> result = Collections.emptyList();
        if (StringUtils.isNotEmpty(value)) {
            // split drops trailing empty parts, so "a,b," gives [a, b]; the resulting list is
            // fixed-size.
            result = Arrays.asList(value.split(","));
        }
        return result;
    }

    public static String nullSafe(String value) {
        return value != null ? value : "";
    }
}

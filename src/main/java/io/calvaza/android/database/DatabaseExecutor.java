/*
 * Runs reads through a cursor converter, and runs writes through a transaction callback that
 * returns nothing.
 */
package io.calvaza.android.database;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

public interface DatabaseExecutor {

    <E> E execute(DatabaseCommand command, Converter<Cursor, E> converter);

    void execute(DatabaseTransaction command);
}

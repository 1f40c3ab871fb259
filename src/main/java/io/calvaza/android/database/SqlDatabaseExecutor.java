/*
 * Runs database work on an executor service against one SQLite database. Queries run there while
 * the caller blocks for the converted result; transactions are queued and the caller does not
 * wait. Both paths share the same database handle, so the executor decides whether commands run
 * one at a time or concurrently.
 */
package io.calvaza.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class SqlDatabaseExecutor implements DatabaseExecutor {

    private final SQLiteDatabase db;
    private final ExecutorService executorService;

    public SqlDatabaseExecutor(ExecutorService executorService, SQLiteDatabase db) {
        this.executorService = executorService;
        this.db = db;
    }

    @Override
    public <E> E execute(final DatabaseCommand command, final Converter<Cursor, E> converter) {
        try {
            Future<E> result = executorService.submit(new Callable<E>() {
                @Override
                public E call() throws Exception {
                    // The cursor is converted and then closed on the worker thread, so the
                    // converter must read everything it needs before returning.
                    Cursor cursor = command.call(db);
                    E result = converter.convert(cursor);
                    cursor.close();
                    return result;
                }
            });

            return result.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException("Can not get db command result", e);
        }
    }

    @Override
    public void execute(final DatabaseTransaction command) {
        // Fire-and-forget: the caller does not wait, and any exception reaches the executor
        // thread's uncaught exception handler.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                command.call(db);
            }
        });
    }
}

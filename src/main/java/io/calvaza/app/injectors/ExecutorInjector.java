/*
 * Holds the app's executors as static singletons created at class load, so all callers share them.
 * Database, JS and update work each get one thread running tasks in submission order; tour SQL
 * work gets a pool of five threads.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.database.Database;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.SqlDatabaseExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Provides executor instances.
 */
public class ExecutorInjector {

    private static final ExecutorService DATABASE_EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();

    private static final ExecutorService JS_EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();

    private static final ExecutorService UPDATE_EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();

    /**
     * Core and maximum sizes are both 5, so the zero keep-alive never applies; while five tasks
     * are running, new ones wait in the QueueInjector queue.
     */
    private static final ExecutorService TOURSQL_EXECUTOR_SERVICE = new ThreadPoolExecutor(5, 5, 0L,
            TimeUnit.MILLISECONDS, QueueInjector.toursqlWorkingQueue());

    /**
     * A new wrapper on each call, but it always runs on the shared database thread.
     */
    public static DatabaseExecutor databaseExecutor() {
        return new SqlDatabaseExecutor(databaseExecutorService(), Database.writableDatabase());
    }

    public static ExecutorService databaseExecutorService() {
        return DATABASE_EXECUTOR_SERVICE;
    }

    public static ExecutorService jsExecutorService() {
        return JS_EXECUTOR_SERVICE;
    }

    public static ExecutorService toursqlExecutorService() {
        return TOURSQL_EXECUTOR_SERVICE;
    }

    public static Executor updateExecutor() {
        return UPDATE_EXECUTOR_SERVICE;
    }
}

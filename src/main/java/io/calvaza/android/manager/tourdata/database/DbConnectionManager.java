/*
 * Declares access to a DatabaseExecutor and a way to refresh the connection behind it.
 */
package io.calvaza.android.manager.tourdata.database;

import io.calvaza.android.database.DatabaseExecutor;

public interface DbConnectionManager {

    DatabaseExecutor databaseExecutor();

    void refreshConnection();

}

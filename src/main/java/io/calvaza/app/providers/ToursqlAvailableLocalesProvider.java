/*
 * Lists the distinct Dublin Core language values of scenario nodes in the tour database. The raw
 * query runs through the connection manager's executor, and the injected converter turns the
 * resulting cursor into the returned list of strings.
 */
package io.calvaza.app.providers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;

import java.util.List;

public class ToursqlAvailableLocalesProvider implements Provider<List<String>> {

  private final DbConnectionManager dbConnectionManager;
  private final Converter<Cursor, List<String>> cursorToListStringConverter;

  public ToursqlAvailableLocalesProvider(final DbConnectionManager dbConnectionManager, final Converter<Cursor, List<String>> cursorToListStringConverter) {
    this.dbConnectionManager = dbConnectionManager;
    this.cursorToListStringConverter = cursorToListStringConverter;

  }

  @Override
  public List<String> get() {
    // The command only creates the cursor; reading it into strings is left to the converter passed
    // alongside it.
    return dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {

      @Override
      public Cursor call(final SQLiteDatabase db) {
        // The join on pid keeps only Dublin Core rows of nodes typed WzNodeScenario. Null
        // languages are dropped, and distinct removes repeats, so a language shared by several
        // scenarios appears once.
        final String query = "select distinct(dc.language) from NODE node JOIN DUBLIN_CORE dc using(pid) WHERE node.type == 'WzNodeScenario' AND dc.language is not null";
        return db.rawQuery(query, null);
      }
    }, cursorToListStringConverter);
  }
}

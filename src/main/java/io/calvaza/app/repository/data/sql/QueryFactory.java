/*
 * Declares builders of database commands that look up map items, maps and points of interest,
 * either by tour and node filter or by an explicit list of pids.
 */
package io.calvaza.app.repository.data.sql;

import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.app.mvp.filters.NodeFilter;

import java.util.List;

public interface QueryFactory {

    DatabaseCommand findMapItemsInQuery(List<String> pids);

    DatabaseCommand findMapItemsQuery(String tour, NodeFilter nodeFilter);

    DatabaseCommand findMaps();

    DatabaseCommand findPoiInQuery(List<String> pids);

    DatabaseCommand findPoiQuery(String tour, NodeFilter nodeFilter);
}

/*
 * Builds each database command by copying a fixed SELECT into a fresh StringBuilder, appending AND
 * clauses through private helpers, and passing the SQL with its parameter array to SqlUtils.query.
 * Each helper appends "?" placeholders to the SQL and the matching values to a parameter list in
 * the same order, so the order of helper calls fixes positional binding. Tag and aspect filters
 * become LIKE substring matches, pid lists become IN lists, and tour membership is matched through
 * RELATION rows. Each call uses its own builder and list, and the only field is a converter with
 * no state.
 */
package io.calvaza.app.repository.data.sql;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.filters.NodeFilter;

import java.util.ArrayList;
import java.util.List;

public class SqlQueryFactory implements QueryFactory {

    /**
     * Turns each filter Aspect into its key string so aspects can be matched as text against the
     * aspects column; only this outer class can construct it.
     */
    public static class AspectToKeyConverter implements Converter<Aspect, String> {
        private AspectToKeyConverter() {
        }

        @Override
        public String convert(Aspect src) {
            return src.key();
        }
    }

    /**
     * Selects transformed assets whose pid is used as a map in either geodata view, with no
     * parameters.
     */
    static final String QUERY_MAPS = "SELECT * FROM VIEW_TRANSFORMED_ASSET WHERE pid in (SELECT map FROM VIEW_GEODATA UNION SELECT map FROM VIEW_TRANSFORMED_GEODATA)";

    /**
     * Title and subject fall back to the dc_ columns when the rte_ columns are null or empty;
     * RELATION is in FROM but is only constrained by the clause andIsPartOf appends, so callers
     * must append it.
     */
    static final String QUERY_MAP_ITEMS = "SELECT  node.pid AS pid,  geo.map AS map,  geo.latitude AS latitude,  geo.longitude AS longitude,  geo.radius as radius,  ma.dc_subject as map_level,  (CASE WHEN node.rte_title IS NULL OR node.rte_title = ''    THEN node.dc_title    ELSE node.rte_title END) AS title,  (CASE WHEN node.rte_subject IS NULL OR node.rte_subject = ''     THEN node.dc_subject     ELSE node.rte_subject END) AS subject,  node.dc_spatial as spatial,  node.tags  FROM RELATION,   (SELECT * FROM VIEW_GEODATA UNION SELECT * FROM VIEW_TRANSFORMED_GEODATA) as geo,  NODE AS node JOIN ASSET ma ON map = ma.pid WHERE node.type = 'WzNode'  AND isMain = 1  AND node.pid = geo.pid ";
    /**
     * Unlike QUERY_MAP_ITEMS, this variant has no RELATION table and omits radius, map level,
     * spatial and tags, since rows are chosen by pid alone.
     */
    static final String QUERY_MAP_ITEMS_IN = "SELECT  node.pid AS pid,  geo.map AS map,  geo.latitude AS latitude,  geo.longitude AS longitude,  (CASE WHEN rte_title IS NULL OR rte_title = ''    THEN dc_title    ELSE rte_title END) AS title,  (CASE WHEN rte_subject IS NULL OR rte_subject = ''     THEN dc_subject     ELSE rte_subject END) AS subject  FROM (SELECT * FROM VIEW_GEODATA UNION SELECT * FROM VIEW_TRANSFORMED_GEODATA) as geo,  NODE AS node WHERE type = 'WzNode'  AND isMain = 1  AND node.pid = geo.pid ";

    static final String QUERY_FIND_POI = "SELECT pid,  (CASE WHEN rte_title IS NULL OR rte_title = ''    THEN dc_title    ELSE rte_title END) AS title,  (CASE WHEN rte_subject IS NULL OR rte_subject = ''     THEN dc_subject     ELSE rte_subject END) AS subject,  tags,  dc_spatial as spatial FROM RELATION, NODE  WHERE type = 'WzNode'";
    static final String QUERY_FIND_POI_IN = "SELECT pid,  (CASE WHEN rte_title IS NULL OR rte_title = ''    THEN dc_title    ELSE rte_title END) AS title,  (CASE WHEN rte_subject IS NULL OR rte_subject = ''     THEN dc_subject     ELSE rte_subject END) AS subject  FROM NODE  WHERE type = 'WzNode'";

    private final Converter<Aspect, String> aspectToKeyConverter;

    public SqlQueryFactory() {
        aspectToKeyConverter = new AspectToKeyConverter();
    }

    /**
     * Appends one LIKE per value, joined by OR inside parentheses, e.g. ["a","b"] on tags gives "
     * AND (tags LIKE ? OR tags LIKE ?)" with args "%a%", "%b%"; an empty list appends nothing, so
     * the filter does not narrow results.
     */
    private void andColumnContains(StringBuilder query, List<String> args, String column, List<String> values) {
        if (ListUtils.isNotEmpty(values)) {
            query.append(" AND (");
            boolean first = true;
            for (String value : values) {
                args.add("%" + value + "%");
                query.append(first ? "" : " OR ").append(column).append(" LIKE ?");
                first = false;
            }
            query.append(")");
        }
    }

    /**
     * For ["p1","p2"] this appends " AND node.pid IN (?, ?)"; an empty list appends " AND 0",
     * which is false in SQL, so the query returns no rows instead of every row.
     */
    private void andColumnIsIn(StringBuilder query, List<String> args, String column, List<String> values) {
        if (ListUtils.isNotEmpty(values)) {
            query.append(" AND ").append(column).append(" IN (");
            boolean first = true;
            for (String value : values) {
                args.add(value);
                query.append(first ? "?" : ", ?");
                first = false;
            }
            query.append(")");
        } else {
            // An empty "IN ()" list would not be valid SQL, so a false condition stands in for it.
            query.append(" AND 0");
        }
    }

    /**
     * With root the tour must be the source of a 'hasNode' relation to the node; otherwise the
     * node must be the source of an 'isPartOf' relation to the tour. Either branch has exactly one
     * placeholder, so exactly one arg, the tour, is added. The pid argument is inserted as raw SQL
     * text, so it must be a column reference.
     */
    private void andIsPartOf(StringBuilder query, List<String> args, String tour, String pid, boolean root) {
        query.append(" AND relation_name = ").append(root ? "'hasNode'" : "'isPartOf'")
                .append(" AND pid_src = ").append(root ? "?" : pid).append(" AND pid_dest = ").append(root ? pid : "?");
        args.add(tour);
    }

    private String[] array(List<String> list) {
        return list.toArray(new String[list.size()]);
    }

    private void orderByMapLevel(StringBuilder query) {
        query.append(" ORDER BY map_level");
    }

    /**
     * The pid list alone selects rows; see andColumnIsIn for the empty case.
     */
    @Override
    public DatabaseCommand findMapItemsInQuery(List<String> pids) {
        StringBuilder query = new StringBuilder(QUERY_MAP_ITEMS_IN);
        List<String> queryParams = new ArrayList<>();
        andColumnIsIn(query, queryParams, "node.pid", pids);
        return SqlUtils.query(query.toString(), array(queryParams));
    }

    /**
     * Helper order sets the bind order: tag values, then aspect keys, then the tour. ORDER BY goes
     * last because it must follow every WHERE condition; map_level is the map asset's dc_subject.
     */
    @Override
    public DatabaseCommand findMapItemsQuery(String tour, NodeFilter nodeFilter) {
        StringBuilder query = new StringBuilder(QUERY_MAP_ITEMS);
        List<String> queryParams = new ArrayList<>();
        andColumnContains(query, queryParams, "tags", nodeFilter.getTags());
        andColumnContains(query, queryParams, "aspects", ListUtils.convertList(nodeFilter.getAspects(), aspectToKeyConverter));
        andIsPartOf(query, queryParams, tour, "node.pid", nodeFilter.isRoot());
        orderByMapLevel(query);
        return SqlUtils.query(query.toString(), array(queryParams));
    }

    @Override
    public DatabaseCommand findMaps() {
        return SqlUtils.query(QUERY_MAPS, SqlUtils.noArgs());
    }

    @Override
    public DatabaseCommand findPoiInQuery(List<String> pids) {
        StringBuilder query = new StringBuilder(QUERY_FIND_POI_IN);
        List<String> queryParams = new ArrayList<>();
        andColumnIsIn(query, queryParams, "pid", pids);
        return SqlUtils.query(query.toString(), array(queryParams));
    }

    /**
     * Same filtering as findMapItemsQuery but without ordering or geodata.
     */
    @Override
    public DatabaseCommand findPoiQuery(String tour, NodeFilter nodeFilter) {
        StringBuilder query = new StringBuilder(QUERY_FIND_POI);
        List<String> queryParams = new ArrayList<>();
        andColumnContains(query, queryParams, "tags", nodeFilter.getTags());
        andColumnContains(query, queryParams, "aspects", ListUtils.convertList(nodeFilter.getAspects(), aspectToKeyConverter));
        andIsPartOf(query, queryParams, tour, "pid", nodeFilter.isRoot());
        return SqlUtils.query(query.toString(), array(queryParams));
    }
}

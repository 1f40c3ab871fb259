/*
 * Looks up assets in the local database through two views: either a single asset by its own id, or
 * every asset related to a node. Both methods defer the query to subscription time with
 * Single.defer. They share one converter that turns the cursor into a list of assets.
 */
package io.calvaza.android.manager.tourdata.repository.toursql;

import android.database.Cursor;

import rx.Single;
import java.util.concurrent.Callable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;

import java.util.List;



/**
 * Database implementation of {@link AssetRepository}.
 */
public class ToursqlAssetRepository implements AssetRepository
{
    private static final String QUERY_ASSET_BY_ID = "SELECT * FROM VIEW_TRANSFORMED_ASSET WHERE pid = ?";
    /**
     * Matches usage and language with LIKE, so % and _ in the arguments act as wildcards, and rows
     * with no language match any locale.
     */
    private static final String QUERY_ASSET_BY_RELATION = "SELECT * FROM VIEW_RELATED_TRANSFORMED_ASSET WHERE "
            + "related_pid = ? AND usage LIKE ? AND (language LIKE ? OR language IS NULL)";

    private final DbConnectionManager dbConnectionManager;
    private final Converter<Cursor, List<Asset>> cursorToListAssetConverter;

    public ToursqlAssetRepository(DbConnectionManager dbConnectionManager,
                                  Converter<Cursor, List<Asset>> cursorToListAssetConverter)
    {
        this.dbConnectionManager = dbConnectionManager;
        this.cursorToListAssetConverter = cursorToListAssetConverter;
    }

    private <E> E execute(String query, String[] args, Converter<Cursor, E> converter)
    {
        return dbConnectionManager.databaseExecutor().execute(SqlUtils.query(query, args), converter);
    }

    @Override
    public Single assetById(final String nodeId)
    {
        return Single.defer(new Callable()
        {
            @Override
            public Single call()
            {
                // Only the first asset of the list is emitted; when the list is empty, the Single
                // emits null instead of an error.
                List<Asset> list = execute(QUERY_ASSET_BY_ID, SqlUtils.args(nodeId), cursorToListAssetConverter);
                if (ListUtils.isNotEmpty(list))
                {
                    return Single.just(list.get(0));
                }
                return Single.just(null);
            }
        });
    }

    @Override
    public Single assetByRelation(final String nodeId, final String assetUsage, final String locale)
    {
        return Single.defer(new Callable()
        {
            @Override
            public Single call()
            {
                // Arguments follow the placeholder order of node id, usage, then locale, and the
                // whole converted list is emitted.
                return Single.just(execute(QUERY_ASSET_BY_RELATION, SqlUtils.args(nodeId, assetUsage, locale), cursorToListAssetConverter));
            }
        });
    }
}

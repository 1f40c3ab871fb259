/*
 * Decides whether an asset is used as a map by looking only at its usage value. The result is true
 * only when the usage is non-null and contains "map".
 */
package io.calvaza.android.manager.tourdata.predicates;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

public class IsAssetUsedAsMapPredicate implements Predicate<Asset> {

    private final DbConnectionManager dbConnectionManager;
    private final Converter<Cursor, Boolean> cursorToBooleanConverter;

    public IsAssetUsedAsMapPredicate(DbConnectionManager dbConnectionManager,
            Converter<Cursor, Boolean> cursorToBooleanConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.cursorToBooleanConverter = cursorToBooleanConverter;
    }

    @Override
    public boolean apply(Asset asset) {
        // The null check comes first, so an asset without a usage gives false instead of throwing.
        return asset.getUsage() != null && asset.getUsage().contains("map");
    }

}

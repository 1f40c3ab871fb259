/*
 * Loads the PoiCategory records of one account that match a set of identifiers from the inherited
 * DAO, and wraps the mapped result in a DBResponse. Both constructor arguments are checked
 * non-null.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import es.zaltaren.sdk.model.cartography.PoiCategory;

import java.util.Collection;

import org.json.JSONException;

public final class PoiCategoriesLoader extends IndoorPoiCategoriesSaver {
    public final String accountIdentifier;
    public final Collection<String> identifiers;

    public PoiCategoriesLoader(String accountIdentifier, Collection<String> identifiers) {
        Intrinsics.checkNotNullParameter(accountIdentifier, "accountIdentifier");
        Intrinsics.checkNotNullParameter(identifiers, "ids");
        this.accountIdentifier = accountIdentifier;
        this.identifiers = identifiers;
    }

    @Override
    public DBResponse<Collection<PoiCategory>> load() throws JSONException {
        Collection categories = indoorPoisWithCategoriesDao.findAllMatching(this.accountIdentifier, this.identifiers);
        // The flag is true when at least one row was found, so no match yields an empty mapped
        // collection with false.
        return new DBResponse<>(PoiCategoryMappers.mapper.map(categories), !categories.isEmpty());
    }
}

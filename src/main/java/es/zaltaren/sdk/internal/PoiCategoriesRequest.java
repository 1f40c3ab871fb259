/*
 * Loads the POI categories stored for one account from indoorPoisWithCategoriesDao and maps them
 * to PoiCategory objects.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.PoiCategory;

import java.util.Collection;

import org.json.JSONException;

public final class PoiCategoriesRequest extends IndoorPoiCategoriesSaver {
  public final String accountIdentifier;

  public PoiCategoriesRequest(String accountIdentifier) {
    this.accountIdentifier = accountIdentifier;
  }

  @Override
  public DBResponse<Collection<PoiCategory>> load() throws JSONException {
    Collection collection = indoorPoisWithCategoriesDao.findAll(accountIdentifier);
    // The flag is true only when the DAO returned at least one row; an account with nothing stored
    // gives false.
    return new DBResponse<>(PoiCategoryMappers.mapper.map(collection), !collection.isEmpty());
  }
}

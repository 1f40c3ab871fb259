/*
 * Handles the result of a POI category download. Unless the icons are already present, it requests
 * each category's icon through DaoProvider.client, and every outcome goes to an
 * InfoDownloadHandler built around errorHandler. A failure of the download itself goes straight to
 * errorHandler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.Collection;

public final class PoiCategoryHandler implements es.zaltaren.sdk.utils.Handler<Collection<? extends PoiCategory>> {
  public final BuildingOwner repository;
  public final NetworkOptionsParcelable settings;
  public final Handler<String> errorHandler;

  public PoiCategoryHandler(BuildingOwner repository, NetworkOptionsParcelable settings, Handler<String> errorHandler) {
    this.repository = repository;
    this.settings = settings;
    this.errorHandler = errorHandler;
  }

  @Override
  public void onFailure(es.zaltaren.sdk.error.Error error) {
    this.errorHandler.onFailure(error);
  }

  @Override
  public void onSuccess(Collection<? extends PoiCategory> collection) {
    Collection collection2 = collection;
    BuildingOwner buildingPrefetcher = this.repository;
    ArrayList arrayList = null;
    // The copy means the loop below does not iterate the caller's collection.
    if (collection2 != null) {
      arrayList = new ArrayList(collection2);
    }
    NetworkOptionsParcelable settings = this.settings;
    InfoDownloadHandler infoDownloadHandler = new InfoDownloadHandler(this.errorHandler);
    buildingPrefetcher.getClass();
    // A null or empty list has no icons to fetch, so success is reported at once.
    if (arrayList != null && !arrayList.isEmpty()) {
      int n = arrayList.size();
      kotlin.jvm.internal.Ref.IntRef n3 = new kotlin.jvm.internal.Ref.IntRef();
      // Only the first category is checked: if it already has a non-empty unselected icon, success
      // is reported for all of them and no icon is requested.
      String str = ((PoiCategory) arrayList.get(0)).getUnselectedIconBase64();
      if (str != null && str.length() != 0) {
        infoDownloadHandler.onSuccess("Poi categories downloaded");
        return;
      }
      // Every category gets its own callback, but all callbacks share one IntRef instance and the
      // same list size n.
      for (PoiCategory category : (ArrayList<PoiCategory>) arrayList) {
        PoiCategoryIconCallback cb = new PoiCategoryIconCallback(buildingPrefetcher, category, n3, n, infoDownloadHandler);
        CacheRepositoryFacade mainRepository = DaoProvider.client;
        PoiCategoryIconHandler handler = new PoiCategoryIconHandler(category, settings, cb, buildingPrefetcher);
        mainRepository.getClass();
        mainRepository.loadPoiCategoryIcon(category, false, settings, handler, new BitmapStreamReader());
      }
    } else {
      infoDownloadHandler.onSuccess("Poi categories downloaded");
    }
  }
}

/*
 * Replaces one tour's stored data with a freshly parsed Tour inside a SQLite transaction on the
 * given database. updateDataFor first deletes the tour by id. It then writes the metadata texts,
 * property sets and app resources, then the assets, then each stop with its texts, asset refs,
 * stop refs and property sets, all keyed by the tour id. Callers begin the transaction before the
 * update and then commit or cancel it; cancelling rolls back everything, including the delete.
 */
package io.calvaza.android.manager.tourdata.persistence.updater;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.manager.tourdata.models.server.AppResource;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.AssetRef;
import io.calvaza.android.manager.tourdata.models.server.LocalizedText;
import io.calvaza.android.manager.tourdata.models.server.PropertySet;
import io.calvaza.android.manager.tourdata.models.server.Stop;
import io.calvaza.android.manager.tourdata.models.server.StopRef;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.models.server.TourMetadata;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.persistence.WritableTourRepository;

public class RepositoryTourUpdater implements ItemUpdater<Tour> {

    private final SQLiteDatabase db;
    private final WritableTourRepository writableTourRepository;

    public RepositoryTourUpdater(SQLiteDatabase db, WritableTourRepository writableTourRepository) {
        this.db = db;
        this.writableTourRepository = writableTourRepository;
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void cancelTransaction() {
        // Ending without setTransactionSuccessful rolls back every write made since
        // beginTransaction, including the deleteTour call.
        db.endTransaction();
    }

    @Override
    public void commitTransaction() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void updateDataFor(Tour tour) {
        // The stored data for this id is deleted before anything new is saved; if the transaction
        // is later cancelled, the delete is undone together with the saves.
        writableTourRepository.deleteTour(tour.getId());
        saveTourMainData(tour);
        for (Asset asset : tour.getAssets()) {
            writableTourRepository.saveAsset(asset, tour.getId());
        }
        for (Stop stop : tour.getStops()) {
            saveStop(stop, tour.getId());
        }
    }

    /**
     * Saves the stop row, then its titles and descriptions as the text kinds "title" and
     * "description", keyed by both tour id and stop id. After that it saves its asset refs, stop
     * refs and property sets, passing false as the property-set flag.
     */
    private void saveStop(Stop stop, String tourId) {
        writableTourRepository.saveStop(stop, tourId);
        // saveLocalizedText takes an array, so the list is copied into an array of exactly its
        // size; an empty list gives an empty array.
        LocalizedText[] titles = stop.getTitles().toArray(new LocalizedText[stop.getTitles().size()]);
        writableTourRepository.saveLocalizedText("title", tourId, stop.getId(), titles);
        LocalizedText[] desctiptions = stop.getDescriptions().toArray(new LocalizedText[stop.getDescriptions().size()]);
        writableTourRepository.saveLocalizedText("description", tourId, stop.getId(), desctiptions);
        for (AssetRef assetRef : stop.getAssetRefList()) {
            writableTourRepository.saveAssetRef(assetRef, tourId, stop.getId());
        }
        for (StopRef stopRef : stop.getStopRefList()) {
            writableTourRepository.saveStopRef(stopRef, tourId, stop.getId());
        }
        for (PropertySet propertySet : stop.getPropertySetList()) {
            writableTourRepository.savePropertySet(propertySet, tourId, stop.getId(), false);
        }
    }

    /**
     * Tour-level texts use the same kinds as stop texts ("title", "description", plus "author"),
     * but with a null stop id, which is what sets them apart from a stop's texts.
     */
    private void saveTourMainData(Tour tour) {
        TourMetadata tourMetadata = tour.getMetadata();
        LocalizedText[] titles = tourMetadata.getTitles().toArray(new LocalizedText[tourMetadata.getTitles().size()]);
        writableTourRepository.saveLocalizedText("title", tour.getId(), null, titles);
        LocalizedText[] descriptions = tourMetadata.getDescriptions().toArray(new LocalizedText[tourMetadata.getDescriptions().size()]);
        writableTourRepository.saveLocalizedText("description", tour.getId(), null, descriptions);
        LocalizedText[] authors = tourMetadata.getAuthors().toArray(new LocalizedText[tourMetadata.getAuthors().size()]);
        writableTourRepository.saveLocalizedText("author", tour.getId(), null, authors);
        // Metadata property sets are saved at tour level with no stop id and the flag false, while
        // the tour-set updater passes true.
        for (PropertySet propertySet : tourMetadata.getPropertySets()) {
            writableTourRepository.savePropertySet(propertySet, tour.getId(), null, false);
        }
        for (AppResource appResource : tourMetadata.getAppResources()) {
            writableTourRepository.saveAppResource(appResource, tour.getId());
        }
    }

}

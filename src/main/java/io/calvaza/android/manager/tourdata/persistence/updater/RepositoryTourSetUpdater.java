/*
 * Writes a parsed tour set into the tour repository inside a SQLite transaction on the given
 * database. Callers call beginTransaction, then updateDataFor, then either commitTransaction or
 * cancelTransaction. Cancelling ends the transaction without marking it successful, so SQLite
 * rolls back every write made since it began.
 */
package io.calvaza.android.manager.tourdata.persistence.updater;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.PropertySet;
import io.calvaza.android.manager.tourdata.models.server.TourMLRef;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.persistence.WritableTourRepository;

public class RepositoryTourSetUpdater implements ItemUpdater<TourSet> {

    private final SQLiteDatabase db;
    private final WritableTourRepository writableTourRepository;

    public RepositoryTourSetUpdater(SQLiteDatabase db, WritableTourRepository writableTourRepository) {
        this.db = db;
        this.writableTourRepository = writableTourRepository;
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void cancelTransaction() {
        db.endTransaction();
    }

    @Override
    public void commitTransaction() {
        // The transaction has to be marked successful before it is ended; without that,
        // endTransaction rolls the writes back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void updateDataFor(TourSet tourSet) {
        // The tour set's property sets are deleted first, so sets missing from the new data do not
        // remain. Tourml refs and assets are then saved without any prior delete.
        writableTourRepository.deleteAllPropertySetsFromTourSet();
        for (TourMLRef tourmlRef : tourSet.getTourml()) {
            writableTourRepository.saveTourmlRef(tourmlRef);
            for (PropertySet propertySet : tourmlRef.getPropertySetList()) {
                // Each tourml ref's property sets are saved under the ref's id, with no stop id
                // and the last flag set to true; the tour updater passes false instead.
                writableTourRepository.savePropertySet(propertySet, tourmlRef.getId(), null, true);
            }
        }
        for (Asset asset : tourSet.getAssets()) {
            // The asset is saved with no tour id because it belongs to the tour set and not to a
            // single tour.
            writableTourRepository.saveAsset(asset, null);
        }
    }
}

/*
 * An item updater that stores no items itself: on commit it only tells the provider to drop its
 * cached tour and tour set, so the next read parses the files again. Begin, cancel and per-item
 * updates do nothing.
 */
package io.calvaza.android.manager.tourdata.persistence.updater;

import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.providers.TourmlsProvider;

public class RefreshingTourmlsCacheUpdater<E> implements ItemUpdater<E> {

    private final TourmlsProvider tourmlsProvider;

    public RefreshingTourmlsCacheUpdater(TourmlsProvider tourmlsProvider) {
        this.tourmlsProvider = tourmlsProvider;
    }

    @Override
    public void commitTransaction() {
        tourmlsProvider.refresh();
    }

    @Override
    public void beginTransaction() {
    }

    @Override
    public void cancelTransaction() {
    }

    @Override
    public void updateDataFor(E newItem) {
    }
}

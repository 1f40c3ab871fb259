/*
 * Holds one POI id in a field guarded by the object's lock, so a write on one thread is seen by
 * reads on another.
 */
package io.calvaza.app.repository;

import io.calvaza.app.mvp.repository.SelectedPoiRepository;

/**
 * The POI selected on the map, kept while the process lives.
 */
public class InMemorySelectedPoiRepository implements SelectedPoiRepository {

    private String selectedPoi;

    @Override
    public synchronized void setMapSelectedPoi(String selectedPoi) {
        this.selectedPoi = selectedPoi;
    }

    @Override
    public synchronized String getMapSelectedPoi() {
        return selectedPoi;
    }

    @Override
    public synchronized void clear() {
        // null means no POI is selected, which is also the value before any set.
        selectedPoi = null;
    }
}

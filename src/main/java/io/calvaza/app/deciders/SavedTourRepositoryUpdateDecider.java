/*
 * Lets the tour data updater refresh an item only when the update is forced or the repository
 * reports that tour as saved.
 */
package io.calvaza.app.deciders;

import io.calvaza.android.manager.tourdata.service.decider.ItemUpdateDecider;
import io.calvaza.app.mvp.repository.SavedTourRepository;

public class SavedTourRepositoryUpdateDecider implements ItemUpdateDecider {

    private final SavedTourRepository savedTourRepository;

    public SavedTourRepositoryUpdateDecider(SavedTourRepository savedTourRepository) {
        this.savedTourRepository = savedTourRepository;
    }

    @Override
    public boolean shouldUpdate(boolean force, String identifier) {
        // Short-circuit: a forced update never consults the repository.
        return force || savedTourRepository.isSaved(identifier);
    }
}

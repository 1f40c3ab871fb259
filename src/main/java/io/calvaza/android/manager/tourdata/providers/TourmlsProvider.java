package io.calvaza.android.manager.tourdata.providers;

import rx.Observable;

/**
 * Supplies parsed tour and tour-set data as Observables, plus a refresh call.
 */
public interface TourmlsProvider {

    void refresh();

    Observable tourml(String tour_id);

    Observable tourset();

}

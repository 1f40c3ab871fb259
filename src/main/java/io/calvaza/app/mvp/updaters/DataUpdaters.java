/*
 * Triggers updates of the tour set, or of one tour by id, and returns nothing.
 */
package io.calvaza.app.mvp.updaters;

public interface DataUpdaters {

    void updateTourSet();

    void updateTour(String tourId);
}

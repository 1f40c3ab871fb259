/*
 * Adapts DataTourRepository's static POI helpers to RxJava. test keeps a Poi only if
 * isPoiListVisible accepts it for the held repository, and apply turns it into a list item through
 * buildPoiListItem, so one instance can serve both a filter and a map step.
 */
package io.calvaza.app.repository;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import io.calvaza.android.manager.tourdata.models.beans.Poi;

public final class TourPoiFunctionPredicate implements Predicate, Function {

    public final DataTourRepository tourRepository;

    public TourPoiFunctionPredicate(DataTourRepository dataTourRepository) {
        this.tourRepository = dataTourRepository;
    }

    @Override
    public final Object apply(Object obj) {
        return DataTourRepository.buildPoiListItem(this.tourRepository, (Poi)obj);
    }

    @Override
    public final boolean test(Object obj) {
        return DataTourRepository.isPoiListVisible(this.tourRepository, (Poi)obj);
    }
}

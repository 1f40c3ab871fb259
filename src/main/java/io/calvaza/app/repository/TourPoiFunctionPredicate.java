package io.calvaza.app.repository;

import c3.e_2;
import c3.f_2;

import io.calvaza.android.manager.tourdata.models.beans.Poi;

/**
 * Serves both as a mapper and as a filter for Poi items, each delegating to DataTourRepository
 * with the same repository.
 */
public final class TourPoiFunctionPredicate implements f_2, e_2 {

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

/*
 * Lists the tours that carry one tag. startPresenting subscribes to TourRepository.all with a
 * NodeFilter for tagFilter and passes each list the repository emits to the view. stopPresenting
 * disposes that subscription.
 */
package io.calvaza.app.mvp.presenters.tour;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Consumer;

import io.calvaza.app.mvp.bean.BasicTour;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.repository.data.TourRepository;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.views.TourListView;

import java.util.List;

public class TourListPresenter {

    private final TourListView view;
    private final TourRepository tourRepository;
    private final String tagFilter;
    /**
     * Stays a no-op until startPresenting runs, so calling stopPresenting earlier does nothing.
     */
    private Disposable subscription = new NoOpDisposable();

    public TourListPresenter(TourListView view, TourRepository tourRepository, String tagFilter) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.tagFilter = tagFilter;
    }

    public void startPresenting() {
        this.subscription = this.tourRepository.all(NodeFilter.Builder.nodeFilter().withTag(this.tagFilter).build()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Throwable {
                accept((List) o);
            }

            public void accept(List<BasicTour> basicTours) {
                TourListPresenter.this.view.displayItems(basicTours);
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Throwable {
                accept((Throwable) o);
            }

            // Errors are discarded, and the view keeps the last list it showed.
            public void accept(Throwable th) {
            }
        });
    }

    public void stopPresenting() {
        this.subscription.dispose();
    }

}

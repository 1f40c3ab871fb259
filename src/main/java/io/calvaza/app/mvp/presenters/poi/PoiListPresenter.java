/*
 * Presents a list of points of interest for either a tour or the bookmarks. startPresenting
 * subscribes to three independent streams: the header (tours only), the list items and the explore
 * button. It bundles their disposables into one CompositeDisposable, which stopPresenting
 * disposes. In each retriever the unit type picks the data source, and types other than tour or
 * bookmark get empty lists. The explore button appears only when it is not configured hidden and
 * the map source yields at least one map.
 */
package io.calvaza.app.mvp.presenters.poi;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.BasicTour;
import io.calvaza.app.mvp.bean.data.UnitDescriptor;
import io.calvaza.app.mvp.bean.map.DetailedMap;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.managers.MapManager;
import io.calvaza.app.mvp.repository.data.PoiRepository;
import io.calvaza.app.mvp.repository.data.TourRepository;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.views.PoiListView;

import java.util.Collections;
import java.util.List;

public class PoiListPresenter {

    private final PoiListView view;

    private final TourRepository tourRepository;

    private final PoiRepository poiRepository;

    private final MapManager mapManagers;

    private final boolean shouldHideExploreButton;

    private final NodeFilter nodeFilter;

    private final UnitDescriptor descriptor;

    /**
     * No-op until startPresenting replaces it, so stopPresenting before start does nothing
     * harmful.
     */
    private Disposable subscription = new NoOpDisposable();

    private Disposable mapDisposable = new NoOpDisposable();

    public PoiListPresenter(PoiListView view, TourRepository tourRepository,
                            PoiRepository poiRepository, MapManager mapManagers,
                            boolean shouldHideExploreButton,
                            NodeFilter nodeFilter, UnitDescriptor descriptor) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.poiRepository = poiRepository;
        this.mapManagers = mapManagers;
        this.shouldHideExploreButton = shouldHideExploreButton;
        this.nodeFilter = nodeFilter;
        this.descriptor = descriptor;
    }

    private Disposable displayExploreButton() {
        // When hidden, the map source is never subscribed, so no map computation runs.
        if(shouldHideExploreButton) {
            return new NoOpDisposable();
        }

        // An empty map list leaves the button hidden. For unit types other than tour or bookmark
        // the map source is always empty, so the button never shows for them.
        return mapRetriever().subscribe((Consumer<List<DetailedMap>>) o -> {
           if(ListUtils.isNotEmpty(o)) {
               view.displayExploreButton();
           }
        });
    }

    private Disposable displayHeader() {
        switch (descriptor.getType()) {
            case UNIT_TOUR:
                // Only tours have a header, loaded by tour id. The other branches return no-op
                // disposables because CompositeDisposable rejects null entries.
                return tourRepository.get(descriptor.getTourId()).subscribe((Consumer<BasicTour>) o -> view.displayHeader(o.getTitle(), o.getSubject()));
            case UNIT_BOOKMARK:
                return new NoOpDisposable();
            default:
                return new NoOpDisposable();
        }
    }

    private Disposable displayItems() {
        // The list goes straight to the view, including when it is empty.
        return retriever().subscribe((Consumer<List<BasicPoi>>) view::displayItems);
    }


    private Single<List<DetailedMap>> mapRetriever() {
        switch (descriptor.getType()) {
            case UNIT_TOUR:
                return mapManagers.computeMaps(descriptor.getTourId(), nodeFilter);

            case UNIT_BOOKMARK:
                return mapManagers.computeBookmarks();

            default:
                return Single.just(Collections.emptyList());
        }
    }

    private Single<List<BasicPoi>> retriever() {
        switch (descriptor.getType()) {
            case UNIT_TOUR:
                // Tours list their points filtered by the node filter, and bookmark units list the
                // bookmarked points.
                return poiRepository.all(descriptor.getTourId(), nodeFilter);

            case UNIT_BOOKMARK:
                return poiRepository.bookmarks();

            default:
                return Single.just(Collections.emptyList());
        }
    }


    public void startPresenting() {
        // Java evaluates the arguments left to right, so header, items and explore button
        // subscribe in that order. All three are disposed together.
        subscription = new CompositeDisposable(displayHeader(), displayItems(), displayExploreButton());
    }

    public void stopPresenting() {
        subscription.dispose();
        mapDisposable.dispose();
    }

}

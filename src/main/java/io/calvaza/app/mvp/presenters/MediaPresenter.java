/*
 * Resolves a list of asset identifiers into media through the repository, hands the whole list to
 * the view, then selects the starting index. The one subscription is created by startPresenting
 * and disposed by stopPresenting.
 */
package io.calvaza.app.mvp.presenters;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.disposables.Disposable;

import io.calvaza.app.mvp.bean.AssetIdentifier;
import io.calvaza.app.mvp.repository.tour.LegacyTourRepository;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.views.MediaView;

import java.util.List;

/**
 * This class is responsible to load a list of media from the tour repository and to display them
 */
public class MediaPresenter {

    private final MediaView view;
    private final LegacyTourRepository tourRepository;
    private final List<AssetIdentifier> medias;
    private final int selectedIndex;

    private Disposable subscription = new NoOpDisposable();

    public MediaPresenter(MediaView view, LegacyTourRepository tourRepository, List<AssetIdentifier> medias, int selectedIndex) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.medias = medias;
        this.selectedIndex = selectedIndex;
    }

    public void startPresenting() {

        // toList emits only after every per-identifier lookup completes. If any lookup errors,
        // nothing is displayed. An empty medias list still displays an empty list and applies
        // selectedIndex.
        subscription = Observable.fromIterable(medias)
                .flatMap(tourRepository::observeAssetMedia)
                .toList()
                .subscribe(media -> {
                    view.displayMedias((List) media);
                    // The selection is set after display so the index refers to the list the view
                    // now holds.
                    view.setSelection(selectedIndex);
                }, error -> {

                });
    }

    public void stopPresenting() {
        subscription.dispose();
    }
}

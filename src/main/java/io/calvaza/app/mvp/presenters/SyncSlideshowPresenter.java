/*
 * Loads the synchronized slideshow for one POI and hands it to the view. stopPresenting disposes
 * the load.
 */
package io.calvaza.app.mvp.presenters;

import io.calvaza.app.mvp.bean.SyncSlideshow;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.disposables.Disposable;

import io.calvaza.app.mvp.repository.SyncSlideshowRepository;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.views.SyncSlideshowView;

import java.util.List;

public class SyncSlideshowPresenter {

    private final SyncSlideshowView view;
    private final SyncSlideshowRepository syncSlideshowRepository;
    private final String poiId;

    private Disposable subscription = new NoOpDisposable();

    public SyncSlideshowPresenter(SyncSlideshowView view, SyncSlideshowRepository syncSlideshowRepository, String poiId) {
        this.view = view;
        this.syncSlideshowRepository = syncSlideshowRepository;
        this.poiId = poiId;
    }

    public void startPresenting() {

        // A null Single is checked for; in that case nothing is subscribed and the no-op
        // subscription stays, so stopPresenting still works.
        Single single = syncSlideshowRepository.syncSlideshowForPoi(poiId);

        if (single == null) {
            return;
        }

        // Errors go to ignoreError, which does nothing, so the view is not told about a failure.
        subscription = single.subscribe(slideshow -> view.displaySyncSlideshow((SyncSlideshow) slideshow), error -> ignoreError((Throwable) error));
    }

    private static void ignoreError(Throwable throwable) {
    }

    public void stopPresenting() {
        subscription.dispose();
    }
}

/*
 * Runs an update through the tour database manager: a global update checks and syncs global
 * assets, while a single-item update checks and syncs one tour's assets. Both go through one
 * shared routine that starts the sync only when the check returns missing assets, reports start,
 * each asset and the end or an error to the listener, and asks the service to stop in every case.
 */
package io.calvaza.android.manager.tourdata.service.updater;

import rx.Observable;
import rx.Single;

import io.calvaza.android.manager.tourdata.ToursqlManager;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.db.MissingAsset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;
import io.calvaza.android.manager.tourdata.service.decider.ItemUpdateDecider;
import io.calvaza.android.manager.tourdata.service.listener.UpdateServiceListener;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class ToursqlItemUpdater implements ItemUpdater {

    private final ItemUpdateDecider itemUpdateDecider;
    private final ToursqlManager toursqlManager;
    private final UpdateServiceListener listener;

    public ToursqlItemUpdater(final ItemUpdateDecider itemUpdateDecider, final ToursqlManager toursqlManager, final UpdateServiceListener listener) {
        this.itemUpdateDecider = itemUpdateDecider;
        this.toursqlManager = toursqlManager;
        this.listener = listener;
    }

    @Override
    public void update(final AbstractUpdateService updateService, final boolean globalMode, final String id) {
        if (itemUpdateDecider.shouldUpdate(globalMode, id)) {
            if (globalMode) {
                // Both streams are built here before the check runs; the sync stream is only
                // subscribed if the check finds missing assets.
                generalUpdate(updateService, id, true, toursqlManager.checkForGlobalAssetUpdates(), toursqlManager.synchroniseGlobalAssets());
            } else {
                generalUpdate(updateService, id, false, toursqlManager.checkForTourUpdates(id), toursqlManager.synchroniseTourAssets(id));
            }
        } else {
            updateService.shouldStop();
        }
    }

    private void generalUpdate(final AbstractUpdateService updateService, final String itemId, final boolean isGlobalMode, final Single<List<MissingAsset>> checkObservable, final Observable synchroniseObservable) {
        // The Single is turned into an Observable and cast to a raw type so it can be flat-mapped
        // into the raw sync stream.
        final Observable download = ((Observable) checkObservable.toObservable())
                .flatMap(new Func1<List<MissingAsset>, Observable>() {
                    @Override
                    public Observable call(List<MissingAsset> missingAssetList) {
                        // An empty list emits nothing and completes, so no listener event fires
                        // and only the cancelation stream's stop request runs.
                        if (missingAssetList.isEmpty()) {
                            return Observable.empty();
                        } else {
                            // The start total is the number of missing assets: three missing
                            // assets give a total of three for the progress count.
                            listener.onUpdateStarted(updateService, isGlobalMode, itemId, missingAssetList.size());

                            return synchroniseObservable.doOnCompleted(new Action0() {
                                @Override
                                public void call() {
                                    // Called before the completion event; after the sync
                                    // completes, the cancelation stream asks the service to stop a
                                    // second time.
                                    updateService.shouldStop();
                                    listener.onUpdateCompleted(updateService, isGlobalMode, itemId);
                                }
                            })
                                    .doOnNext(new Action1<Asset>() {
                                        @Override
                                        public void call(Asset asset) {
                                            listener.onUpdateProgress(updateService, isGlobalMode, itemId, asset);
                                        }
                                    });
                        }
                    }
                });

        // Runs after the download stream completes normally; on error concat never reaches it and
        // the error action below asks the service to stop instead.
        Observable cancelation = Observable.empty().doOnCompleted(new Action0() {
            @Override
            public void call() {
                updateService.shouldStop();
            }
        });
        Observable.concat(download, cancelation)
                .subscribe(new Action1<Asset>() {
                    // Assets are ignored here since progress is reported in doOnNext.
                    @Override
                    public void call(Asset s) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        updateService.shouldStop();
                        listener.onUpdateError(updateService, isGlobalMode, itemId, throwable);
                    }
                });
    }
}

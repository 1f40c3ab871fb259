/*
 * Runs one update of a remote item with RxJava. If the decider allows it, the item is asked what
 * data is missing, and when more than metadata is missing its assets are downloaded while the
 * listener hears of the start, of each asset, and of the end or an error. The service is asked to
 * stop on every path: refused, nothing to download, download finished, or error.
 */
package io.calvaza.android.manager.tourdata.service.updater;

import rx.Observable;

import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.models.MissingData;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;
import io.calvaza.android.manager.tourdata.service.RemoteItemProvider;
import io.calvaza.android.manager.tourdata.service.decider.ItemUpdateDecider;
import io.calvaza.android.manager.tourdata.service.listener.UpdateServiceListener;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class DefaultItemUpdater implements ItemUpdater {

    private final RemoteItemProvider remoteItemProvider;
    private final ItemUpdateDecider itemUpdateDecider;
    private final UpdateServiceListener listener;

    public DefaultItemUpdater(ItemUpdateDecider itemUpdateDecider, RemoteItemProvider remoteItemProvider, UpdateServiceListener listener) {
        this.itemUpdateDecider = itemUpdateDecider;
        this.remoteItemProvider = remoteItemProvider;
        this.listener = listener;
    }

    @Override
    public void update(final AbstractUpdateService updateService, final boolean isGlobal, final String id) {
        if (itemUpdateDecider.shouldUpdate(isGlobal, id)) {
            final RemoteItem remoteItem = remoteItemProvider.get(isGlobal, id);

            // Raw type: the stream is expected to emit MissingData values, as the filter and
            // flatMap below assume.
            final Observable onReceiveMissingData = remoteItem.checkForUpdates();
            // Only download when more than metadata is missing
            Observable download = onReceiveMissingData
                    .filter(new Func1<MissingData, Boolean>() {
                        @Override
                        public Boolean call(MissingData missingData) {
                            // An item missing only metadata emits nothing further, so no listener
                            // event fires and the update ends through the cancelation stream.
                            return !missingData.isOnlyMetadata();
                        }
                    })
                    .flatMap(new Func1<MissingData, Observable>() {
                        @Override
                        public Observable call(MissingData missingData) {
                            // The start event carries the number of missing assets, which a
                            // progress listener uses as the total.
                            listener.onUpdateStarted(updateService, isGlobal, id, missingData.getMissingAssets().size());

                            return remoteItem.downloadAssets()
                                    .doOnCompleted(new Action0() {
                                        @Override
                                        public void call() {
                                            // Fires after the last asset and before the completion
                                            // event; the cancelation stream then calls shouldStop
                                            // again.
                                            updateService.shouldStop();
                                            listener.onUpdateCompleted(updateService, isGlobal, id);
                                        }
                                    })
                                    .doOnNext(new Action1<Asset>() {
                                        @Override
                                        public void call(Asset asset) {
                                            // Each server asset is converted into a bean asset
                                            // whose original file holds the source's size, format,
                                            // checksum and URI, with the transformation fixed to
                                            // original.
                                            listener.onUpdateProgress(updateService, isGlobal, id, io.calvaza.android.manager.tourdata.models.beans.assets.Asset.Builder.asset()
                                                    .withId(asset.getId())
                                                    .withOriginalFile(AssetFile.Builder.assetFile()
                                                            .withSize(asset.getSource().getSize())
                                                            .withFormat(asset.getSource().getFormat())
                                                            .withMd5(asset.getSource().getMd5())
                                                            .withPath(asset.getSource().getUri())
                                                            .withTransformation("original")
                                                            .build())
                                                    .build());
                                        }
                                    });
                        }
                    });

            // Completes at once and only asks the service to stop; concatenated after the download
            // so it runs when the download finishes, including when it emitted nothing.
            Observable cancelation = Observable.empty().doOnCompleted(new Action0() {
                @Override
                public void call() {
                    updateService.shouldStop();
                }
            });
            // Concat subscribes to the cancelation stream only after the download completes, so an
            // error skips it and is handled by the error action instead.
            Observable.concat(download, cancelation)
                    .subscribe(new Action1<Asset>() {
                        // Items need no handling here because progress is reported through
                        // doOnNext.
                        @Override
                        public void call(Asset s) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            updateService.shouldStop();
                            listener.onUpdateError(updateService, isGlobal, id, throwable);
                        }
                    });
        } else {
            updateService.shouldStop();
        }
    }
}

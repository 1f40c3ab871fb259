/*
 * Keeps one remote item of type E in step with its local copy: it fetches the item, reports what
 * is missing, downloads assets and swaps the updated item file into place. Every public stream
 * starts from upToDateItem(), which fetches the item from itemInfoProvider's remote path and
 * caches it in upToDateItem. downloadAssets and downloadMetadata open an itemUpdater transaction
 * when called, commit it after replaceLocalItemFile, and cancel it on stream error. Each call
 * should therefore be paired with one subscription.
 */
package io.calvaza.android.manager.tourdata;

import androidx.core.util.Pair;

import rx.Observable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.injectors.rx.FiltersInjector;
import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.MissingData;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.AssetDecorated;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;

import java.io.File;
import java.io.IOException;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

public class RemoteItem<E extends AssetDecorated> {

    private final Converter<E, MissingData> itemToMissingDataConverter;

    private final Converter<String, E> stringToItemConverter;

    private final Class<? extends E> type;
    private final String itemId;

    private final Predicate<String> hasLocalDataPredicate;

    private final ItemUpdater<E> itemUpdater;

    private final ItemInfoProvider itemInfoProvider;

    /**
     * Maps the fetched item to further AssetDecorated objects whose assets are downloaded after
     * the item's own.
     */
    private final Func1 extraAssetParser;

    private final ItemRequestProvider<E> requestProvider;

    /**
     * Filled on the first successful fetch and never cleared in this class.
     */
    private E upToDateItem;

    public RemoteItem(Class<? extends E> type, String itemId,
                      Predicate<String> hasLocalDataPredicate,
                      ItemInfoProvider itemInfoProvider,
                      ItemRequestProvider<E> requestProvider,
                      ItemUpdater<E> itemUpdater,
                      Converter<E, MissingData> itemToMissingDataConverter,
                      Converter<String, E> stringToItemConverter,
                      Func1 extraAssetParser) {
        this.type = type;
        this.itemId = itemId;
        this.hasLocalDataPredicate = hasLocalDataPredicate;
        this.itemUpdater = itemUpdater;
        this.itemInfoProvider = itemInfoProvider;
        this.itemToMissingDataConverter = itemToMissingDataConverter;
        this.requestProvider = requestProvider;
        this.stringToItemConverter = stringToItemConverter;
        this.extraAssetParser = extraAssetParser;
    }

    /**
     * Emits a Pair of each asset chosen by assetsToDownload with its response body; flatMap may
     * let requests overlap, so pairs can arrive out of asset order.
     */
    private Observable assetAndRawData() {
        return assetsToDownload()
                .flatMap(new Func1() {
                    // The raw override casts and delegates to the typed overload, a pattern used
                    // throughout this class; an element of another type fails with
                    // ClassCastException.
                    @Override
                    public Object call(Object o) {
                        return call((Asset) o);
                    }

                    public Observable call(final Asset asset) {
                        return requestProvider.asset(asset.getSource().getUri()).map(
                                new Func1() {
                                    @Override
                                    public Object call(Object o) {
                                        return call((ResponseBody) o);
                                    }

                                    public Pair call(ResponseBody responseBody) {
                                        return new Pair(asset, responseBody);
                                    }
                                });
                    }
                });
    }

    private Observable assetsToDownload() {
        // The main item's assets come first, then those from extraAssetParser; concat subscribes
        // to the second only after the first completes. Both upToDateItem() calls read the cache
        // now, not at subscription.
        return Observable.concat(upToDateItem().flatMap(FuncInjector.assetDecoratedToAssets()),
                upToDateItem().flatMap(extraAssetParser).flatMap(FuncInjector.assetDecoratedToAssets()))
                .filter(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return call((Asset) o);
                    }

                    public Boolean call(Asset asset) {
                        return asset.hasSource();
                    }
                })
                .filter(FiltersInjector.ifAssetDifferent(itemInfoProvider, itemId));
    }

    private void replaceLocalItemFile() {
        File updatedItem = new File(itemInfoProvider.updatedLocalPath(itemId));
        File localItemFile = new File(itemInfoProvider.localPath(itemId));

        File backupFile = null;
        boolean hadLocalItem = localItemFile.exists();
        // The backup is taken before the local file is deleted, so a failed copy can be undone.
        try {
            backupFile = File.createTempFile("tmp.", ".backup");
            if (hadLocalItem) {
                FileUtils.copyFile(localItemFile, backupFile);
            }
            FileUtils.deleteQuietly(localItemFile);
            FileUtils.copyFile(updatedItem, localItemFile);
        } catch (IOException e) {
            try {
                // If copying the updated file fails after the delete, the local file is gone and
                // the backup is moved back. If createTempFile fails, backupFile is null and the
                // local file was never touched. Errors during the restore are ignored, so the
                // original exception is the one rethrown.
                if (backupFile != null && hadLocalItem && !localItemFile.exists()) {
                    FileUtils.moveFile(backupFile, localItemFile);
                }
                FileUtils.deleteQuietly(backupFile);
            } catch (IOException e1) {
            }

            throw new RuntimeException("Can not replace local item file.", e);
        }
    }

    private Observable upToDateItem() {
        final String remotePath = itemInfoProvider.remotePath(itemId);
        final String localPath = itemInfoProvider.updatedLocalPath(itemId);

        // With the cache null, the request runs, its body goes through writeBodyTo with the
        // updated local path and the string converter, and the resulting item is cached. The cache
        // is read when this method runs, so a stream built before a fetch completes fetches again.
        return FiltersInjector.emptyIfNull(upToDateItem)
                .switchIfEmpty(requestProvider.get(remotePath)
                        .flatMap(FuncInjector.writeBodyTo(localPath, stringToItemConverter))
                        .doOnNext(new Action1() {
                            @Override
                            public void call(Object o) {
                                call((E) (AssetDecorated) o);
                            }

                            public void call(E newItem) {
                                upToDateItem = newItem;
                            }
                        }));
    }

    public Observable checkForUpdates() {
        final String md5Path = itemInfoProvider.remotePath(itemId);
        // Read once here; a local md5 written after this call is not seen by the comparison.
        final String localMd5 = itemInfoProvider.localMd5(itemId);

        // Emits MissingData straight away when more than metadata is missing. Otherwise defer
        // waits until subscription, then compares the md5 from check with the local md5 and emits
        // only if they differ. When only metadata is missing and the md5 matches, the stream
        // completes empty.
        return upToDateItem()
                .map(FuncInjector.fromConverter(itemToMissingDataConverter))
                .filter(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return call((MissingData) o);
                    }

                    public Boolean call(MissingData fileLocations) {
                        return !fileLocations.isOnlyMetadata();
                    }
                })
                .switchIfEmpty(Observable.defer(new Func0() {

                    @Override
                    public Observable call() {
                        return requestProvider.check(md5Path)
                                .map(FuncInjector.extractMd5())
                                .filter(FiltersInjector.ifDifferent(localMd5))
                                .flatMap(new Func1() {
                                    @Override
                                    public Object call(Object o) {
                                        return call((String) o);
                                    }

                                    // The md5 value is dropped; a difference only triggers
                                    // emitting the item again, usually from cache.
                                    public Observable call(String unused) {
                                        return upToDateItem();
                                    }
                                })
                                .map(FuncInjector.fromConverter(itemToMissingDataConverter));
                    }
                }));
    }

    public Observable downloadAssets() {
        itemUpdater.beginTransaction();
        // A RuntimeException from replaceLocalItemFile inside doOnCompleted becomes a stream error
        // before commit, so this cancels the transaction. The transaction itself began at call
        // time, not at subscription.
        final Action1<Throwable> cancelOnError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                itemUpdater.cancelTransaction();
            }
        };
        // cancels the transaction when the stream fails
        return upToDateItem()
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return call((E) (AssetDecorated) o);
                    }

                    public Observable call(final E upToDateItem) {
                        itemUpdater.updateDataFor(upToDateItem);

                        Observable assetWrites = assetAndRawData()
                                .flatMap(FuncInjector.writeAssetBodyTo(itemInfoProvider, itemId));
                        // Completion follows every asset write, including when no asset needed
                        // downloading. If upToDateItem() emits nothing, this inner stream is never
                        // created and nothing commits.
                        return assetWrites
                                .doOnCompleted(new Action0() {
                                    @Override
                                    public void call() {
                                        replaceLocalItemFile();
                                        itemUpdater.commitTransaction();
                                    }
                                });
                    }
                })
                .doOnError(cancelOnError);
    }

    public Observable downloadMetadata() {
        itemUpdater.beginTransaction();
        // The item's body is written to the updated local path, and completion copies that file
        // over the local item file. With a cached item nothing is fetched, and the file already at
        // that path is copied.
        Observable item = upToDateItem();
        Action1<Throwable> cancelOnError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                itemUpdater.cancelTransaction();
            }
        };
        // cancels the transaction when the stream fails
        return item.doOnError(cancelOnError)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        replaceLocalItemFile();
                        itemUpdater.commitTransaction();
                    }
                });
    }

    public boolean hasLocalData() {
        return hasLocalDataPredicate.apply(itemId);
    }

}

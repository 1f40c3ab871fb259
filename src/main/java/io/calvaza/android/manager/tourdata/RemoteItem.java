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
import m5.e_2;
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

    private final Func1 extraAssetParser;

    private final ItemRequestProvider<E> requestProvider;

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

    private Observable assetAndRawData() {
        return assetsToDownload()
                .i(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return call((Asset) o);
                    }

                    public Observable call(final Asset asset) {
                        return requestProvider.asset(asset.getSource().getUri()).l(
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
        return Observable.a(upToDateItem().i(FuncInjector.assetDecoratedToAssets()),
                upToDateItem().i(extraAssetParser).i(FuncInjector.assetDecoratedToAssets()))
                .h(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return call((Asset) o);
                    }

                    public Boolean call(Asset asset) {
                        return asset.hasSource();
                    }
                })
                .h(FiltersInjector.ifAssetDifferent(itemInfoProvider, itemId));
    }

    private void replaceLocalItemFile() {
        File updatedItem = new File(itemInfoProvider.updatedLocalPath(itemId));
        File localItemFile = new File(itemInfoProvider.localPath(itemId));

        File backupFile = null;
        try {
            backupFile = File.createTempFile("tmp.", ".backup");
            if (localItemFile.exists()) {
                FileUtils.b(localItemFile, backupFile);
            }
            FileUtils.e(localItemFile);
            FileUtils.b(updatedItem, localItemFile);
        } catch (IOException e) {
            try {
                if (backupFile != null && !backupFile.exists() && !localItemFile.exists()) {
                    FileUtils.j(backupFile, localItemFile);
                }
                FileUtils.e(backupFile);
            } catch (IOException e1) {
            }

            throw new RuntimeException("Can not replace local item file.", e);
        }
    }

    private Observable upToDateItem() {
        final String remotePath = itemInfoProvider.remotePath(itemId);
        final String localPath = itemInfoProvider.updatedLocalPath(itemId);

        return FiltersInjector.emptyIfNull(upToDateItem)
                .r(requestProvider.get(remotePath)
                        .i(FuncInjector.writeBodyTo(localPath, stringToItemConverter))
                        .f(new m5.b_2() {
                            @Override
                            public void call_2(Object o) {
                                call((E) (AssetDecorated) o);
                            }

                            public void call(E newItem) {
                                upToDateItem = newItem;
                            }
                        }));
    }

    public Observable checkForUpdates() {
        final String md5Path = itemInfoProvider.remotePath(itemId);
        final String localMd5 = itemInfoProvider.localMd5(itemId);

        return upToDateItem()
                .l(FuncInjector.fromConverter(itemToMissingDataConverter))
                .h(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return call((MissingData) o);
                    }

                    public Boolean call(MissingData fileLocations) {
                        return !fileLocations.isOnlyMetadata();
                    }
                })
                .r(Observable.d(new Func0() {

                    @Override
                    public Observable call() {
                        return requestProvider.check(md5Path)
                                .l(FuncInjector.extractMd5())
                                .h(FiltersInjector.ifDifferent(localMd5))
                                .i(new Func1() {
                                    @Override
                                    public Object call(Object o) {
                                        return call((String) o);
                                    }

                                    public Observable call(String unused) {
                                        return upToDateItem();
                                    }
                                })
                                .l(FuncInjector.fromConverter(itemToMissingDataConverter));
                    }
                }));
    }

    public Observable downloadAssets() {
        itemUpdater.beginTransaction();
        return upToDateItem()
                .i(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return call((E) (AssetDecorated) o);
                    }

                    public Observable call(final E upToDateItem) {
                        itemUpdater.updateDataFor(upToDateItem);

                        Observable assetWrites = assetAndRawData()
                                .i(FuncInjector.writeAssetBodyTo(itemInfoProvider, itemId));
                        m5.b_2 cancelOnError = new m5.b_2() {
                            @Override
                            public void call_2(Object o) {
                                call((Throwable) o);
                            }

                            public void call(Throwable throwable) {
                                itemUpdater.cancelTransaction();
                            }
                        };
                        // cancels the transaction when the stream fails
                        m5.c_2 emptyAction = e_2.a;
                        I2.b_2 errorObserver = new I2.b_2(emptyAction, cancelOnError, emptyAction, 22);
                        return Observable.s(new q5.f_2(2, assetWrites, errorObserver))
                                .e(new Action0() {
                                    @Override
                                    public void call() {
                                        replaceLocalItemFile();
                                        itemUpdater.commitTransaction();
                                    }
                                });
                    }
                });
    }

    public Observable downloadMetadata() {
        itemUpdater.beginTransaction();
        Observable item = upToDateItem();
        m5.b_2 cancelOnError = new m5.b_2() {
            @Override
            public void call_2(Object o) {
                call((Throwable) o);
            }

            public void call(Throwable throwable) {
                itemUpdater.cancelTransaction();
            }
        };
        // cancels the transaction when the stream fails
        m5.c_2 emptyAction = e_2.a;
        I2.b_2 errorObserver = new I2.b_2(emptyAction, cancelOnError, emptyAction, 22);
        return Observable.s(new q5.f_2(2, item, errorObserver))
                .e(new Action0() {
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

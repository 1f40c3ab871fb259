/*
 * Finds asset files whose local md5 does not match the md5 resolved for the asset, downloads them
 * again, and records md5 values in an AssetMetadataRepository. The resolver supplies asset lists
 * for the inventory or for a tour. missingAssets flattens these lists and keeps only the
 * mismatched assets. checkForUpdates turns them into a list of MissingAsset entries with id and
 * size, while synchroniseAssets downloads them and stores their md5. These paths all use the
 * single usage given at construction. synchroniseMetadataRepository instead works out a usage for
 * each asset and only fills in missing md5 entries for files already on disk.
 */
package io.calvaza.android.manager.tourdata.managers;

import rx.Observable;
import rx.Single;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.RelativeAssetsResolver;
import io.calvaza.android.manager.tourdata.ToursqlManager;
import io.calvaza.android.manager.tourdata.database.DbInfoProvider;
import io.calvaza.android.manager.tourdata.database.DbRequestProvider;
import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.models.db.MissingAsset;
import io.calvaza.android.manager.tourdata.persistence.AssetMetadataRepository;
import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import rx.functions.Func1;

import okhttp3.ResponseBody;


import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;


/**
 * {@link ToursqlManager} implementation synchronising asset files and their md5 metadata.
 */
public class DefaultToursqlManager implements ToursqlManager {

    /**
     * Gives the local file and local md5 for an asset under a usage.
     */
    private final DbInfoProvider infoProvider;
    /**
     * Gives the AssetFile whose md5 is compared with the local one and whose size is reported.
     */
    private final AssetFileResolver assetFileResolver;
    private final ReadableTourRepository tourRepository;

    private final AssetMetadataRepository assetMetadataRepository;
    private final RelativeAssetsResolver relativeAssetsResolver;

    /**
     * Fixed per instance and passed to every provider and resolver call, except in
     * synchroniseMetadataRepository.
     */
    private Usage usage;
    private final DbRequestProvider requestProvider;

    public DefaultToursqlManager(DbInfoProvider infoProvider,
                        DbRequestProvider requestProvider,
                        ReadableTourRepository tourRepository,
                        RelativeAssetsResolver relativeAssetsResolver,
                        AssetMetadataRepository assetMetadataRepository,
                        AssetFileResolver assetFileResolver,
                        Usage usage) {
        this.infoProvider = infoProvider;
        this.requestProvider = requestProvider;
        this.tourRepository = tourRepository;
        this.relativeAssetsResolver = relativeAssetsResolver;
        this.assetMetadataRepository = assetMetadataRepository;
        this.assetFileResolver = assetFileResolver;
        this.usage = usage;
    }

    /**
     * Size comes from the resolver's AssetFile. toList then toSingle always yields exactly one
     * list, which is empty when nothing is missing.
     */
    private Single checkForUpdates(Observable source) {
        return source.map(new Func1() {
            @Override
            public Object call(Object o) {
                Asset asset = (Asset) o;
                AssetFile assetFile = assetFileResolver.resolve(usage, asset);
                return MissingAsset.Builder.missingAsset().withAssetId(asset.getAssetId())
                        .withSize(assetFile.getSize()).build();
            }
        }).toList().toSingle();
    }

    /**
     * The source emits lists of assets; concatMap with split flattens them while keeping their
     * order.
     */
    private Observable missingAssets(Observable assets) {
        Observable missingAssets = assets
                .concatMap(FuncInjector.<Asset>split())
                .filter(new Func1() {
                    @Override
                    public Object call(Object o) {
                        Asset asset = (Asset) o;
                        String primeMd5 = infoProvider.assetMd5(usage, asset);
                        AssetFile assetFile = assetFileResolver.resolve(usage, asset);

                        // Example: a local md5 of null keeps the asset; local "a" against resolved
                        // "a" drops it; "a" against "b" keeps it.
                        boolean checkSecondaryMd5 = primeMd5 == null || !primeMd5.equals(assetFile.getMd5());

                        return checkSecondaryMd5;
                    }
                });

        return missingAssets;
    }

    /**
     * For each asset, downloads its body, rewrites the local file, stores an md5 and emits the
     * asset. Because flatMap lets downloads overlap, output order follows completion order. An
     * IOException becomes an error that ends the whole stream.
     */
    private Observable synchroniseAssets(Observable assets) {
        return assets
            .flatMap(new Func1() {
                @Override
                public Object call(Object o) {
                    final Asset asset = (Asset) o;
                    return requestProvider
                        .getAsset(usage, asset)
                        .flatMap(new Func1() {
                            @Override
                            public Object call(Object body) {
                                ResponseBody responseBody = (ResponseBody) body;
                                try {
                                    final File assetFile = infoProvider.assetFile(usage, asset);
                                    // The old file is removed first and the stream is opened
                                    // without append, so the file holds only the new body.
                                    FileUtils.deleteQuietly(assetFile);
                                    OutputStream outputStream = FileUtils.openOutputStream(assetFile, false);
                                    try {
                                        IOUtils.copy(responseBody.byteStream(), outputStream);
                                    } finally {
                                        // Closed before the md5 is read, so that the written bytes
                                        // are flushed to the file.
                                        outputStream.close();
                                    }

                                    AssetFile file = assetFileResolver.resolve(usage, asset);
                                    // Read after the file has been rewritten.
                                    String primeMd5 = infoProvider.assetMd5(usage, asset);

                                    // A non-empty md5 from the info provider is preferred;
                                    // otherwise the resolver's md5 is stored.
                                    if (StringUtils.isNotEmpty(primeMd5)) {
                                        assetMetadataRepository.putMd5(usage, asset.getAssetId(), primeMd5);
                                    } else {
                                        assetMetadataRepository.putMd5(usage, asset.getAssetId(), file.getMd5());
                                    }

                                    return Observable.just(asset);
                                } catch (IOException e) {
                                    return Observable.error(e);
                                } finally {
                                    // Runs on success and on failure alike, releasing the
                                    // response.
                                    responseBody.close();
                                }
                            }
                        });
                }
        });
    }

    @Override
    public Single checkForGlobalAssetUpdates() {
        // Checks only inventory assets, without downloading anything.
        return checkForUpdates(missingAssets(relativeAssetsResolver.inventoryAssets()));
    }

    @Override
    public Single checkForTourUpdates(String tourId) {
        // Same check over the assets the resolver lists for this tour.
        return checkForUpdates(missingAssets(relativeAssetsResolver.tourAssetsFor(tourId)));
    }

    @Override
    public Observable synchroniseGlobalAssets() {
        return synchroniseAssets(missingAssets(relativeAssetsResolver.inventoryAssets()));
    }

    /**
     * Concatenates the inventory and tour asset lists and handles the assets one at a time. For an
     * existing file with no stored md5, stores the info provider's md5 and emits the asset; every
     * other asset yields nothing. concatMap keeps this sequential, so an asset listed twice is
     * stored on the first pass and skipped on the second, because its md5 is no longer null.
     */
    @Override
    public Observable synchroniseMetadataRepository(String assetsAndAssetSetName) {

        return Observable.concat(
                relativeAssetsResolver.inventoryAssets(),
                relativeAssetsResolver.tourAssetsFor(assetsAndAssetSetName)
        )
        .concatMap(FuncInjector.<Asset>split())
        .concatMap(new Func1() {
            @Override
            public Object call(Object o) {
                Asset asset = (Asset) o;

                final Usage assetUsage;
                // Example: any usage containing "map" gives MAP; everything else, including tour
                // assets, gives GLOBAL.
                if (asset.getUsage().contains("map")) {
                    assetUsage = Usage.MAP;
                } else {
                    assetUsage = Usage.GLOBAL;
                }

                File assetFile = infoProvider.assetFile(assetUsage, asset);
                boolean exists = assetFile.exists();
                String assetId = asset.getAssetId();

                if (exists && assetMetadataRepository.getMd5(assetUsage, assetId) == null) {
                    String assetMd5 = infoProvider.assetMd5(assetUsage, asset);
                    // A null or empty md5 is not stored, so the asset stays eligible on the next
                    // run.
                    if (StringUtils.isNotEmpty(assetMd5)) {
                        assetMetadataRepository.putMd5(assetUsage, assetId, assetMd5);
                        return Observable.just(asset);
                    }
                }
                return Observable.empty();
            }
        });
    }

    @Override
    public Observable synchroniseTourAssets(String tourId) {
        // Same download path as the global sync, over this tour's assets.
        return synchroniseAssets(missingAssets(relativeAssetsResolver.tourAssetsFor(tourId)));
    }
}

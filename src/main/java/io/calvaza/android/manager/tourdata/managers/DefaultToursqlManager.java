package io.calvaza.android.manager.tourdata.managers;

import X2.p_2;

import i5.m_2;
import i5.x_2;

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

import m5.g;

import okhttp3.ResponseBody;

import q5.h;

import r4.c_2;

import rx.internal.operators.f_2;

/**
 * {@link ToursqlManager} implementation synchronising asset files and their md5 metadata.
 */
public class DefaultToursqlManager implements ToursqlManager {

    private final DbInfoProvider infoProvider;
    private final AssetFileResolver assetFileResolver;
    private final ReadableTourRepository tourRepository;

    private final AssetMetadataRepository assetMetadataRepository;
    private final RelativeAssetsResolver relativeAssetsResolver;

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

    private x_2 checkForUpdates(m_2 source) {
        return new x_2(new p_2(source.l(new g() {
            @Override
            public Object call(Object o) {
                Asset asset = (Asset) o;
                AssetFile assetFile = assetFileResolver.resolve(usage, asset);
                return MissingAsset.Builder.missingAsset().withAssetId(asset.getAssetId())
                        .withSize(assetFile.getSize()).build();
            }
        }).k(f_2.e), 5));
    }

    private m_2 missingAssets(m_2 assets) {
        m_2 missingAssets = assets
                .b(FuncInjector.<Asset>split())
                .h(new g() {
                    @Override
                    public Object call(Object o) {
                        Asset asset = (Asset) o;
                        String primeMd5 = infoProvider.assetMd5(usage, asset);
                        AssetFile assetFile = assetFileResolver.resolve(usage, asset);

                        boolean checkSecondaryMd5 = primeMd5 == null || !primeMd5.equals(assetFile.getMd5());

                        return checkSecondaryMd5;
                    }
                });

        return missingAssets;
    }

    private m_2 synchroniseAssets(m_2 assets) {
        return assets
            .i(new g() {
                @Override
                public Object call(Object o) {
                    final Asset asset = (Asset) o;
                    return requestProvider
                        .getAsset(usage, asset)
                        .i(new g() {
                            @Override
                            public Object call(Object body) {
                                ResponseBody responseBody = (ResponseBody) body;
                                try {
                                    final File assetFile = infoProvider.assetFile(usage, asset);
                                    c_2.e(assetFile);
                                    r4.g.b(responseBody.byteStream(), c_2.k(assetFile, false));

                                    AssetFile file = assetFileResolver.resolve(usage, asset);
                                    String primeMd5 = infoProvider.assetMd5(usage, asset);

                                    if (StringUtils.isNotEmpty(primeMd5)) {
                                        assetMetadataRepository.putMd5(usage, asset.getAssetId(), primeMd5);
                                    } else {
                                        assetMetadataRepository.putMd5(usage, asset.getAssetId(), file.getMd5());
                                    }

                                    return new h(asset);
                                } catch (IOException e) {
                                    return m_2.g(e);
                                }
                            }
                        });
                }
        });
    }

    @Override
    public x_2 checkForGlobalAssetUpdates() {
        return checkForUpdates(missingAssets(relativeAssetsResolver.inventoryAssets()));
    }

    @Override
    public x_2 checkForTourUpdates(String tourId) {
        return checkForUpdates(missingAssets(relativeAssetsResolver.tourAssetsFor(tourId)));
    }

    @Override
    public m_2 synchroniseGlobalAssets() {
        return synchroniseAssets(missingAssets(relativeAssetsResolver.inventoryAssets()));
    }

    @Override
    public m_2 synchroniseMetadataRepository(String assetsAndAssetSetName) {

        return m_2.a(
                relativeAssetsResolver.inventoryAssets(),
                relativeAssetsResolver.tourAssetsFor(assetsAndAssetSetName)
        )
        .b(FuncInjector.<Asset>split())
        .b(new g() {
            @Override
            public Object call(Object o) {
                Asset asset = (Asset) o;

                if (asset.getUsage().contains("map")) {
                    usage = Usage.MAP;
                } else {
                    usage = Usage.GLOBAL;
                }

                File assetFile = infoProvider.assetFile(usage, asset);
                boolean exists = assetFile.exists();
                String assetId = asset.getAssetId();

                if (exists && assetMetadataRepository.getMd5(usage, assetId) == null) {
                    String assetMd5 = infoProvider.assetMd5(usage, asset);
                    if (StringUtils.isNotEmpty(assetMd5)) {
                        assetMetadataRepository.putMd5(usage, assetId, assetMd5);
                        return new h(asset);
                    }
                }
                return rx.internal.operators.c_2.a();
            }
        });
    }

    @Override
    public m_2 synchroniseTourAssets(String tourId) {
        return synchroniseAssets(missingAssets(relativeAssetsResolver.tourAssetsFor(tourId)));
    }
}

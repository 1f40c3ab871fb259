package io.calvaza.android.manager.tourdata.converters;

import rx.functions.Func1;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.manager.tourdata.models.MissingData;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;



/**
 * Gathers different assets from a tour and from extra tours produced by the extra asset parser,
 * each asset id counted once.
 */
public class TourToMissingDataConverter implements Converter<Tour, MissingData> {

    private final ItemInfoProvider itemInfoProvider;

    /**
     * Func1 that will provide a boolean upon
     * being called with an {@link Asset}.
     */
    final Func1 isAssetDifferent;

    private final Func1 extraAssetParser;

    public TourToMissingDataConverter(final Func1 isAssetDifferent,
                                      final ItemInfoProvider itemInfoProvider,
                                      final Func1 extraAssetParser) {
        this.isAssetDifferent = isAssetDifferent;
        this.itemInfoProvider = itemInfoProvider;
        this.extraAssetParser = extraAssetParser;
    }

    @Override
    @SuppressWarnings("unchecked")
    public MissingData convert(final Tour value) {
        if (value == null) return null;

        // Ids already taken, so assets shared with extra tours are not added or sized twice.
        final Set<String> addedAssets = new HashSet<>();

        long missingAssetsSize = 0L;
        final List<Asset> missingAssets = new ArrayList<>();

        for (final Asset asset : value.getAssets()) {
            if ((Boolean) isAssetDifferent.call(asset)) {
                missingAssets.add(asset);
                addedAssets.add(asset.getId());
                missingAssetsSize += asset.getSource().getSize();
            }
        }

        // The parser must return an Observable of tours for this tour; they are collected into a
        // list, blocking the calling thread until the stream completes, so this must not run where
        // blocking is forbidden.
        final List<Tour> callback = (List<Tour>) ((Observable) extraAssetParser.call(value)).toList().toBlocking().single();

        // A null or empty result leaves only the main tour's assets.
        if (ListUtils.isNotEmpty(callback)) {
            for (final Tour tour : callback) {
                for (final Asset asset : tour.getAssets()) {
                    // The id check comes first, so the predicate is not called again for ids
                    // already taken.
                    if (!addedAssets.contains(asset.getId()) && (Boolean) isAssetDifferent.call(asset)) {
                        addedAssets.add(asset.getId());
                        missingAssets.add(asset);
                        missingAssetsSize += asset.getSource().getSize();
                    }
                }
            }
        }

        return MissingData.Builder.missingData()
                .withOnlyMetadata(missingAssets.isEmpty())
                .withMissingAssets(missingAssets)
                .withMissingAssetsSize(missingAssetsSize)
                .withMetadataSize(itemInfoProvider.localUpdatedSize(value.getId()))
                .build();
    }
}

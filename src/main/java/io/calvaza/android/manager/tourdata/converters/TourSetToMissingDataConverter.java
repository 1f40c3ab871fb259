/*
 * Works out what a tour set still needs to download. Each server asset that the injected predicate
 * flags as different is collected, and its source size is summed. The result is packaged with the
 * locally updated metadata size for the tour set id fixed at construction.
 */
package io.calvaza.android.manager.tourdata.converters;

import rx.functions.Func1;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.MissingData;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.util.ArrayList;
import java.util.List;

public class TourSetToMissingDataConverter implements Converter<TourSet, MissingData> {

    private final String tourSetId;

    /**
     * A raw Func1 that must return a Boolean for an Asset; any other return type fails the cast in
     * convert.
     */
    private final Func1 isAssetDifferent;

    private final ItemInfoProvider itemInfoProvider;

    public TourSetToMissingDataConverter(final String tourSetId,
                                         final Func1 isAssetDifferent,
                                         final ItemInfoProvider itemInfoProvider) {
        this.tourSetId = tourSetId;
        this.isAssetDifferent = isAssetDifferent;
        this.itemInfoProvider = itemInfoProvider;
    }

    @Override
    public MissingData convert(final TourSet value) {
        if (value == null) return null;

        long missingAssetsSize = 0L;
        final List<Asset> missingAssets = new ArrayList<>();

        for (final Asset asset : value.getAssets()) {
            if ((Boolean) isAssetDifferent.call(asset)) {
                missingAssets.add(asset);
                // Sizes accumulate as a long, so two flagged assets of 3000 and 500 bytes give
                // 3500.
                missingAssetsSize += asset.getSource().getSize();
            }
        }

        // onlyMetadata is true exactly when no asset was flagged, meaning only metadata needs
        // refreshing.
        return MissingData.Builder.missingData()
                .withOnlyMetadata(missingAssets.isEmpty())
                .withMissingAssets(missingAssets)
                .withMissingAssetsSize(missingAssetsSize)
                .withMetadataSize(itemInfoProvider.localUpdatedSize(tourSetId))
                .build();
    }
}

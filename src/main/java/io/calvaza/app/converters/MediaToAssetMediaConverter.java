/*
 * Only the media's asset id and tour id are copied into the identifier; nothing else from the
 * media is carried over. A null media throws NullPointerException.
 */
package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.app.mvp.bean.AssetIdentifier;

/**
 * A media of the rules engine as the asset that the media screen loads.
 */
public class MediaToAssetMediaConverter implements Converter<Media, AssetIdentifier> {

    @Override
    public AssetIdentifier convert(Media media) {
        return AssetIdentifier.Builder.assetIdentifier()
                .withAssetId(media.getAssetId())
                .withTourId(media.getTourId())
                .build();
    }
}

package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.app.mvp.bean.AssetUri;

/**
 * Converts {@link AssetUri} into media by injecting tour id and poi id into a {@link io.calvaza.android.rulesengine.engine.model.Media.Builder}
 *
 */
public class AssetUriToMediaConverter implements Converter<AssetUri, Media> {
	/** Tour id */
	private final String tourId;
	/** Poi identifier */
	private final String poiId;
	/**
	 * Constructor
	 * 
	 * @param tourId Tour id
	 * @param poiId Poi identifier
	 */
	public AssetUriToMediaConverter(String tourId, String poiId) {
		this.tourId = tourId;
		this.poiId = poiId;
	}
	
	/**
	 * Every media item gets the tour and POI ids fixed at construction. Only the asset id comes
	 * from the input, so a separate converter is needed per tour and POI.
	 */
	@Override
	public Media convert(AssetUri from) {
		return Media.Builder.media()
                    .withTourId(tourId)
                    .withPoiId(poiId)
                    .withAssetId(from.getAssetId())
                    .build();
	}
}

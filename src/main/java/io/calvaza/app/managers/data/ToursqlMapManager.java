/*
 * Builds the map data for the map screens by combining three reactive sources: the list of all
 * tile maps, the POI items for a filtered tour or for the bookmarks, and the KML URIs resolved
 * from a tour's assets. computeItems zips these sources into one DetailedMap for each map that at
 * least one POI refers to, and moves online maps to the front. The two isOn… methods reuse the
 * same POI queries and only check whether a node id appears among the items. All results are
 * Singles, so no work runs until they are subscribed.
 */
package io.calvaza.app.managers.data;


import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.functions.Function3;
import io.reactivex.rxjava3.functions.Function;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.map.DetailedMap;
import io.calvaza.app.mvp.bean.map.MapType;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.bean.map.TileMap;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.managers.MapManager;
import io.calvaza.app.mvp.repository.data.MapRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;


public class ToursqlMapManager implements MapManager {

	private final AssetRepository assetRepository;
	private final AssetUriResolver uriResolver;
	private final MapRepository mapRepository;
	/**
	 * Decides the AssetType of each tour asset, and only assets converted to KML become overlay
	 * URIs.
	 */
	private final Converter<Asset, AssetType> assetToTypeConverter;

	public ToursqlMapManager(final MapRepository mapRepository, AssetRepository assetRepository, AssetUriResolver uriResolver, Converter<Asset, AssetType> assetToTypeConverter) {
		this.mapRepository = mapRepository;
		this.assetRepository = assetRepository;
		this.uriResolver = uriResolver;
		this.assetToTypeConverter = assetToTypeConverter;
	}

	@Override
	public Single isOnBookmarkMap(final String nodeId) {
		return computeIsOnMap(mapRepository.mapBookmarks(), nodeId);
	}

	@Override
	public Single computeBookmarks() {
		Single poiMapItems = mapRepository.mapBookmarks();
		// Bookmarks belong to no tour, so no KML overlays are attached, and an empty list keeps
		// the three-way zip the same for both callers.
		Single kmlUris = Single.just(Collections.EMPTY_LIST);

		return computeItems(poiMapItems, kmlUris);
	}

	@Override
	public Single computeMaps(final String tourId, NodeFilter nodeFilter) {
		Single poiMapItems = mapRepository.mapItems(tourId, nodeFilter);
		// The KML URIs come from the whole tour, so every map built for this tour gets the same
		// overlays.
		Single kmlUris = getTourKmlURis(tourId);

		return computeItems(poiMapItems, kmlUris);
	}

	@Override
	public Single isOnAMap(final String tourId, final NodeFilter nodeFilter, final String nodeId) {
		return computeIsOnMap(mapRepository.mapItems(tourId, nodeFilter), nodeId);
	}


	private Single computeIsOnMap(Single source, final String nodeId) {
		return source.map(new ComputeIsOnMap(nodeId));
	}


	private Single computeItems(Single poiMapItems, Single kmlUris) {

		// zip emits once all three sources have emitted and fails if any of them fails. The
		// function receives the values in this order: tile maps, POI items, KML URIs.
		return Single.zip(mapRepository.allMaps(), poiMapItems, kmlUris, new ComputeMapItems());
	}

	private Single getTourKmlURis(final String tourId) {

		// Converts the repository's Single into an RxJava 3 Single so it can be mapped and zipped
		// with the other sources.
		Single assets = RxJavaInterop.toV3Single(assetRepository.assetByRelation(tourId, "mapinfos/%", "%"));

		return assets.map(new EnumeratedAssetsToUris());
	}

	private class EnumeratedAssetsToUris implements Function<List<Asset>, List<String>> {

		@Override
		public List<String> apply(List<Asset> list) {
			ArrayList<String> kmlUris = new ArrayList<>();

			// Keeps the asset order and skips non-KML assets, so an empty list or a list with no
			// KML assets gives an empty list.
			for (Asset asset : list) {
				if (assetToTypeConverter.convert(asset) == AssetType.KML) {
					// Each KML asset is resolved for global usage and turned into a string URI.
					kmlUris.add(UriUtils.uriToString(uriResolver.resolveUriFor(Usage.GLOBAL, asset)));
				}
			}
			return kmlUris;
		}
	}

	/**
	 * Groups the POI items by map id into builders, attaches the matching tile map to each, then
	 * builds the maps.
	 */
	private class ComputeMapItems implements Function3<List<TileMap>, List<PoiMapItem>, List<String>, List<DetailedMap>> {

		@Override
		public List<DetailedMap>apply(List<TileMap> tileMaps, List<PoiMapItem> poiItems, List<String> kmlUris) {
			List<DetailedMap> detailedMapList = new ArrayList<>();
			HashMap<String, DetailedMap.Builder> detailedMaps = new HashMap<>();
			// Records map ids in the order they are first seen, because the HashMap does not keep
			// insertion order.
			List<String> mapIds = new ArrayList<>();

			for (PoiMapItem poiMapItem : poiItems) {
				String mapId = poiMapItem.getMapId();
				DetailedMap.Builder detailedMapBuilder = detailedMaps.get(mapId);
				if ( detailedMapBuilder == null) {
					// Every builder gets the same shared KML URI list.
					detailedMapBuilder = DetailedMap.Builder.detailedMap().withKmlUris(kmlUris);
					detailedMaps.put(mapId, detailedMapBuilder);
					mapIds.add(mapId);
				}
				detailedMapBuilder.withItem(poiMapItem);
			}

			// A tile map with no POI items has no builder and is dropped, so a map appears in the
			// result only if at least one POI refers to it.
			for (TileMap tileMap : tileMaps) {
				DetailedMap.Builder detailedMapBuilder = detailedMaps.get(tileMap.getMapId());
				if (detailedMapBuilder != null) {
					detailedMapBuilder.withTileMap(tileMap);
				}
			}

			// Online maps are listed first
			for(String id: mapIds)
			{
				DetailedMap mapItem = detailedMaps.get(id).build();
				if( mapItem.getTileMap().getType() == MapType.MAP_ONLINE ) {
					// Inserting at index 0 reverses the order of the online maps among themselves.
					// For ids A offline, B online and C online, the result is C, B, A.
					detailedMapList.add(0, mapItem);
				} else {
					detailedMapList.add(mapItem);
				}
			}

			return detailedMapList;
		}
	}

	private class ComputeIsOnMap implements Function<List<PoiMapItem>, Boolean> {

		private final String nodeId;

		public ComputeIsOnMap(String nodeId) {
			this.nodeId = nodeId;
		}

		@Override
		public Boolean apply(List<PoiMapItem> items) {
			// Returns true at the first POI whose id equals nodeId. An empty list gives false.
			for (PoiMapItem mapItem : items) {
				if (mapItem.getPoi().getId().equals(nodeId)) {
					return true;
				}
			}
			return false;
		}
	}
}

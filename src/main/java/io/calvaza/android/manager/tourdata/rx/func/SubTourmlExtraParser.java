/*
 * Expands a tour into the sub-tours referenced by its XML assets, emitting one Tour for each
 * text/xml asset. Each asset's server MD5 is compared with the one stored locally. On a match, the
 * cached file is parsed from its local path. Otherwise the asset is fetched through the request
 * provider, read as a string and converted into a Tour. Per-asset results are merged with flatMap.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import rx.Observable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

import okhttp3.ResponseBody;


public class SubTourmlExtraParser implements Func1<Tour, Observable<Tour>> {

	private final ItemInfoProvider itemInfoProvider;
	private final ItemRequestProvider<Tour> requestProvider;
	private final Converter<String, Tour> stringToItemConverter;

	public SubTourmlExtraParser(ItemInfoProvider itemInfoProvider,
								ItemRequestProvider<Tour> requestProvider,
								Converter<String, Tour> stringToItemConverter) {
		this.itemInfoProvider = itemInfoProvider;
		this.requestProvider = requestProvider;
		this.stringToItemConverter = stringToItemConverter;
	}

	@Override
	public Observable<Tour> call(final Tour tour) {
		// Captured once so the inner functions key their local lookups by the outer tour's id,
		// since the map step's own parameter shadows the name tour.
		final String itemId = tour.getId();
		return Observable.just(tour)
				.map(new Func1<Tour, List<Asset>>() {
					@Override
					public List<Asset> call(Tour tour) {
						ArrayList<Asset> assets = new ArrayList<>();
						for (Asset asset : tour.getAssets()) {
							// Only an exact text/xml format is kept; comparing from the literal
							// side tolerates a null format, though getSource() must not be null.
							if ("text/xml".equals(asset.getSource().getFormat())) {
								assets.add(asset);
							}
						}
						return assets;
					}
				})
				.flatMap(FuncInjector.<Asset>split())
				.flatMap(new Func1<Asset, Observable<Tour>>() {
					@Override
					public Observable<Tour> call(final Asset asset) {

						String localAssetMd5 = itemInfoProvider.localAssetMd5(itemId, asset.getSource().getUri());
						// Calling equals on the server MD5 means a null local checksum falls
						// through to a download; the server MD5 itself must be non-null here.
						if (asset.getSource().getMd5().equals(localAssetMd5)) {
							return Observable.just(asset)
									.map(FuncInjector.parse(itemInfoProvider.localAssetPath(itemId, asset), Tour.class));
						} else {
							return requestProvider.asset(asset.getSource().getUri())
									.flatMap(new Func1<ResponseBody, Observable<Tour>>() {
										@Override
										public Observable<Tour> call(ResponseBody responseBody) {
											try {
												final String body = responseBody.string();
												final Tour tour = stringToItemConverter.convert(body);
												return Observable.just(tour);
											} catch (IOException e) {
												// A read failure becomes an error emission rather
												// than a thrown exception, ending the stream with an
												// error.
												return Observable.error(e);
											}
										}
									});
						}
					}
				});
	}
}

/*
 * Supplies tour list data and asset media to the app, taking tours, POIs and assets from
 * ReadableTourRepository. POI list items are produced per visible POI, with the image chosen by a
 * usage name that the rules engine returns for each POI. Asset media resolve one asset, from a
 * single tour or from the tour set, into a URI, type, title and description. Both public streams
 * are deferred so that the locale and the repository calls are read at subscription time, and both
 * pass through the TransformerProvider.
 */
package io.calvaza.app.repository;

import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.functions.Predicate;


import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Supplier;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.Poi;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.AssetIdentifier;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.filters.NodeFilterApplier;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.tour.LegacyTourRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;

public class DataTourRepository implements LegacyTourRepository {

    private final ReadableTourRepository tourRepository;
    private final NodeRepository nodeRepository;
    private final AssetRepository assetRepository;
    private final TransformerProvider transformerProvider;
    private final JsContextBridge jsContextBridge;
    private final AssetUriResolver assetUriResolver;
    private final Converter<Asset, AssetType> assetToTypeConverter;
    private final LocaleRepository localeRepository;
    private final NodeFilterApplier nodeFilterApplier;

    public DataTourRepository(
            ReadableTourRepository tourRepository,
            NodeRepository nodeRepository,
            AssetRepository assetRepository,
            TransformerProvider transformerProvider,
            JsContextBridge jsContextBridge,
            AssetUriResolver assetUriResolver,
            Converter<Asset, AssetType> assetToTypeConverter,
            LocaleRepository localeRepository,
            NodeFilterApplier nodeFilterApplier) {
        this.tourRepository = tourRepository;
        this.nodeRepository = nodeRepository;
        this.assetRepository = assetRepository;
        this.transformerProvider = transformerProvider;
        this.jsContextBridge = jsContextBridge;
        this.assetUriResolver = assetUriResolver;
        this.assetToTypeConverter = assetToTypeConverter;
        this.localeRepository = localeRepository;
        this.nodeFilterApplier = nodeFilterApplier;
    }


    /**
     * Visibility is decided by the rules engine per POI id, not by any field of the Poi itself.
     */
    private boolean checkPoiVisible(Poi poi) throws Throwable {
        return jsContextBridge.isListPoiVisible(poi.getPoiId());
    }

    /**
     * Builds a list item whose image is the POI asset whose usage matches the one the rules engine
     * names. A null usage or no matching asset leaves the image URL null.
     */
    private PoiListItem createPoiListItem(Poi poi) throws Throwable {
        String imageUrl = null;
        final String usage = jsContextBridge.getListPoiIconUsage(poi.getPoiId());
        if (null != usage) {
            for (Asset fallbackAsset : poi.getAssets()) {
                if (usage.equals(fallbackAsset.getUsage())) {
                    // The loop does not stop at the first match, so when several assets share the
                    // usage, the last one in the list supplies the URL.
                    imageUrl =
                            UriUtils.uriToString(
                                    assetUriResolver.resolveUriFor(
                                            Usage.GLOBAL,
                                            fallbackAsset
                                    )
                            );
                }
            }
        }
        return poiListItemWith(poi, imageUrl).build();
    }

    /**
     * Streams the POIs of one tour node in the current locale, drops those the rules engine hides,
     * and converts the rest. Emission order follows the repository's order.
     */
    private Observable fetchPoiListItems(String tourId, String nodeId) throws Throwable {
        return
                RxJavaInterop.toV3Observable(
                        tourRepository.getPoi(
                                tourId,
                                nodeId,
                                localeRepository.getLocale()
                        )
                )
                        .filter(new Predicate<Poi>() {
                                    @Override
                                    public boolean test(Poi poi) throws Throwable {
                                        return checkPoiVisible(poi);
                                    }
                                }
                        )
                        .map(
                                new Function<Poi, PoiListItem>() {
                                    @Override
                                    public PoiListItem apply(Poi poi) throws Throwable {
                                        return createPoiListItem(poi);
                                    }
                                }
                        );
    }

    /**
     * Returns an unbuilt builder so the caller can set the image before build. Spatial data and
     * icon URL are not filled here.
     */
    private PoiListItem.Builder poiListItemWith(Poi tourPoi, String imageUrl) {
        return
                PoiListItem.Builder.poiListItem()
                        .withId(tourPoi.getPoiId())
                        .withTitle(tourPoi.getTitle())
                        .withSubject(tourPoi.getSubject())
                        .withImageUrl(imageUrl)
                        .withTags(tourPoi.getTags());
    }

    @Override
    public Observable observeAssetMedia(final AssetIdentifier assetIdentifier) {
        // The lookup is deferred so that the locale and the branch on tourId are evaluated when
        // subscribed, not when the method is called.
        return Observable.defer(new Supplier<ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> get() {
                        // A null tour id means the asset belongs to the tour set as a whole;
                        // otherwise it is looked up inside that tour.
                        return (assetIdentifier.getTourId() == null ?
                                RxJavaInterop.toV3Observable(
                                        tourRepository.getTourSetAsset(
                                                assetIdentifier.getAssetId(),
                                                localeRepository.getLocale()
                                        )
                                ) :
                                RxJavaInterop.toV3Observable(
                                        tourRepository.getTourAsset(
                                                assetIdentifier.getTourId(),
                                                assetIdentifier.getAssetId(),
                                                localeRepository.getLocale()
                                        )
                                ))
                                .map(
                                        new Function<Asset, AssetMedia>() {
                                            @Override
                                            public AssetMedia apply(Asset asset) {
                                                // Each emitted asset becomes one AssetMedia. The URI
                                                // is resolved for global usage, and the type comes
                                                // from the injected converter.
                                                return
                                                        AssetMedia.Builder.assetMedia()
                                                                .withAssetUri(
                                                                        AssetUri.Builder.assetUri()
                                                                                .withAssetId(asset.getAssetId())
                                                                                .withUri(
                                                                                        UriUtils.uriToString(
                                                                                                assetUriResolver.resolveUriFor(
                                                                                                        Usage.GLOBAL,
                                                                                                        asset
                                                                                                )
                                                                                        )
                                                                                )
                                                                                .withType(
                                                                                        assetToTypeConverter.convert(
                                                                                                asset
                                                                                        )
                                                                                )
                                                                                .build()
                                                                )
                                                                .withTitle(
                                                                        asset.getTitle()
                                                                )
                                                                .withDescription(
                                                                        asset.getDescription()
                                                                )
                                                                .build();
                                            }
                                        }
                                );
                    }
                }).compose(transformerProvider.<AssetMedia>getForClass(AssetMedia.class));
    }

    @Override
    public Observable observePoiListItem(final String tourId, final String nodeId) {
        return
                Observable.defer(new Supplier<ObservableSource<Object>>() {
                            @Override
                            public ObservableSource<Object> get() throws Throwable {
                                // Deferring postpones both the locale read and the POI query until
                                // subscription. Anything thrown while building the stream reaches
                                // the subscriber as an error.
                                return fetchPoiListItems(tourId, nodeId);
                            }
                        }).compose(transformerProvider.<PoiListItem>getForClass(PoiListItem.class)
                );
    }
}

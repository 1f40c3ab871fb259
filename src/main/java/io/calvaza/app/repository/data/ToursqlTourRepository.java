/*
 * Reads tours from the node and asset repositories and shapes them into BasicTour and DetailedTour
 * beans. Every node lookup goes through node, which converts the repository's Single into an
 * RxJava 3 Single. get maps one node, all lists and filters the tours of the current locale, and
 * details zips a node with its related assets. Each public result is composed last with a
 * transformer from the shared TransformerProvider, so callers receive it already composed.
 */
package io.calvaza.app.repository.data;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.BasicTour;
import io.calvaza.app.mvp.bean.DetailedTour;
import io.calvaza.app.mvp.filters.NodeCandidate;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.filters.NodeFilterApplier;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.data.TourRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * The tours of the tour database (toursql) in the current locale.
 */
public class ToursqlTourRepository implements TourRepository {

    private final NodeRepository nodeRepository;
    private final AssetRepository assetRepository;
    private final TransformerProvider transformerProvider;
    private final JsContextBridge jsContextBridge;
    private final AssetUriResolver assetUriResolver;
    private final Converter<Asset, AssetType> assetToTypeConverter;
    private final LocaleRepository localeRepository;
    private final NodeFilterApplier nodeFilterApplier;

    public ToursqlTourRepository(NodeRepository nodeRepository, AssetRepository assetRepository,
                                 TransformerProvider transformerProvider, JsContextBridge jsContextBridge,
                                 AssetUriResolver assetUriResolver, Converter<Asset, AssetType> assetToTypeConverter,
                                 LocaleRepository localeRepository, NodeFilterApplier nodeFilterApplier) {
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
     * Each call starts a fresh lookup. The map casts the converted value to NodeData for the
     * callers below.
     */
    private Single<NodeData> node(String tourId) {
        return RxJavaInterop.toV3Single(nodeRepository.nodeById(tourId)).map(node -> (NodeData) node);
    }

    /**
     * Copies only id, title and subject. Description, tags and assets are left to details.
     */
    private static BasicTour basicTour(NodeData node) {
        return BasicTour.Builder.basicTour()
                .withId(node.getId())
                .withTitle(node.getTitle())
                .withSubject(node.getSubject())
                .build();
    }

    @Override
    public Single<BasicTour> get(String tourId) {
        return node(tourId).map(ToursqlTourRepository::basicTour)
                .compose(transformerProvider.getForSingleClass(BasicTour.class));
    }

    /**
     * The tours of the current locale that pass the filter, in the database's order.
     */
    @Override
    public Single<List<BasicTour>> all(final NodeFilter filter) {
        // The locale is read when all is called, not when the Single is subscribed, so a locale
        // changed in between is not seen.
        Single<List<String>> tourIds = RxJavaInterop.toV3Single(nodeRepository.tourIdsByLang(localeRepository.getLocale()))
                .map(ids -> (List<String>) ids);
        // concatMapSingle looks the nodes up one after another, keeps the order of the ids, and
        // fails the whole list if any lookup fails. A tour is kept when the filter applier accepts
        // a candidate built from its title, subject, description and tags. No ids give an empty
        // list.
        return tourIds.flattenAsObservable(ids -> ids)
                .concatMapSingle(this::node)
                .filter(node -> nodeFilterApplier.applyTo(filter, NodeCandidate.Builder.nodeCandidate()
                        .withTitle(node.getTitle())
                        .withSubject(node.getSubject())
                        .withDescription(node.getDescription())
                        .withTags(node.getTags())
                        .build()))
                .map(ToursqlTourRepository::basicTour)
                .toList()
                .compose(transformerProvider.getForSingleList(BasicTour.class));
    }

    /**
     * The tour with its images and videos, its first audio, and the main action that the
     * scenario gives it.
     */
    @Override
    public Single<DetailedTour> details(final String tourId) {
        // As in all, the locale is taken when details is called, not on subscription.
        Single<List<Asset>> assets = RxJavaInterop.toV3Single(assetRepository.assetByRelation(tourId, "%", localeRepository.getLocale()))
                .map(list -> (List<Asset>) list);
        // Both lookups must succeed before the zip function runs. The main action is asked of the
        // scenario bridge inside that function, once both have arrived.
        return Single.zip(node(tourId), assets, (node, relatedAssets) -> {
            List<AssetUri> medias = new ArrayList<>();
            AssetUri audio = null;
            // Example: usages image/png, audio/mpeg, audio/ogg, video/mp4 and null give medias
            // [image, video] in that order and audio from the audio/mpeg asset. The null usage is
            // skipped.
            for (Asset asset : relatedAssets) {
                String usage = asset.getUsage();
                if (usage == null) {
                    continue;
                }
                // Only the first audio asset is kept. Once audio is set, later audio usages fall
                // to the else branch, match neither image/ nor video/, and are dropped.
                if (audio == null && usage.startsWith("audio/")) {
                    audio = assetUri(asset);
                } else if (usage.startsWith("image/") || usage.startsWith("video/")) {
                    medias.add(assetUri(asset));
                }
            }
            // The id comes from the tourId argument, not from the node.
            return DetailedTour.Builder.detailedTour(tourId)
                    .withTitle(node.getTitle())
                    .withSubject(node.getSubject())
                    .withDescription(node.getDescription())
                    .withTags(node.getTags())
                    .withMediaUris(medias)
                    .withAudio(audio)
                    .withMainAction(jsContextBridge.getTourMainAction(tourId))
                    .build();
        }).compose(transformerProvider.getForSingleClass(DetailedTour.class));
    }

    /**
     * Resolves the asset's URI for Usage.GLOBAL, turns it into a string, and takes the type from
     * the converter.
     */
    private AssetUri assetUri(Asset asset) {
        return AssetUri.Builder.assetUri()
                .withAssetId(asset.getAssetId())
                .withUri(UriUtils.uriToString(assetUriResolver.resolveUriFor(Usage.GLOBAL, asset)))
                .withType(assetToTypeConverter.convert(asset))
                .build();
    }
}

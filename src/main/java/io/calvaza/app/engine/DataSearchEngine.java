/*
 * Searches the points of interest of one tour, converting the repositories' older Rx results into
 * RxJava 3 types. searchPoiIdIdentifiedBy resolves an identifier to a node id for the current
 * locale and emits it only when that node belongs to the tour. searchPois loads the tour's nodes,
 * keeps those the JavaScript rules mark visible for search and that match the given filter, and
 * turns each into a list item whose icon comes from an asset chosen by a rule-supplied usage. Both
 * results pass through a transformer from the TransformerProvider before being returned.
 */
package io.calvaza.app.engine;

import io.reactivex.rxjava3.functions.Predicate;


import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Supplier;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.engine.SearchEngine;
import io.calvaza.app.mvp.filters.NodeCandidate;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.filters.NodeFilterApplier;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.List;



public class DataSearchEngine implements SearchEngine {

    private final NodeRepository nodeRepository;
    private final AssetRepository assetRepository;
    private final TransformerProvider transformerProvider;
    private final JsContextBridge jsContextBridge;
    private final AssetUriResolver assetUriResolver;
    private final LocaleRepository localeRepository;
    private final NodeFilterApplier nodeFilterApplier;

    public DataSearchEngine(NodeRepository nodeRepository,
                            AssetRepository assetRepository,
                            TransformerProvider transformerProvider,
                            JsContextBridge jsContextBridge,
                            AssetUriResolver assetUriResolver,
                            LocaleRepository localeRepository,
                            NodeFilterApplier nodeFilterApplier) {
        this.nodeRepository = nodeRepository;
        this.assetRepository = assetRepository;
        this.transformerProvider = transformerProvider;
        this.jsContextBridge = jsContextBridge;
        this.assetUriResolver = assetUriResolver;
        this.localeRepository = localeRepository;
        this.nodeFilterApplier = nodeFilterApplier;
    }

    @Override
    public Single searchPoiIdIdentifiedBy(final String tourId, String identifier) {
        // The locale is read when this method is called, not when the result is subscribed to.
        Observable nodeId = RxJavaInterop.toV3Single(nodeRepository.nodeIdByIdentifier(identifier, localeRepository.getLocale()))
                .flatMapObservable(new Function() {
                    @Override
                    public Object apply(Object o) throws Throwable {
                        // The raw Function only offers an Object signature, so it casts and
                        // delegates to the typed overload; the same pattern recurs throughout this
                        // file.
                        return apply((String) o);
                    }

                    public ObservableSource apply(final String id) throws Throwable {
                        // The tour's node list is fetched after the id is resolved, to confirm
                        // membership.
                        return RxJavaInterop.toV3Single(nodeRepository.nodesByTour(tourId))
                                .flatMapObservable(new Function() {
                                    @Override
                                    public Object apply(Object o) throws Throwable {
                                        return apply((List) o);
                                    }

                                    public ObservableSource apply(List<NodeData> nodes) throws Throwable {
                                        for (NodeData node : nodes) {
                                            // Membership is a linear scan comparing each node id
                                            // with the resolved id.
                                            if (node.getId().equals(id)) {
                                                //we found a node with requested identifier
                                                //and it actually belongs to chosen tour
                                                return Observable.just(id);
                                            }
                                        }

                                        //no node in chosen tour with requested identifier
                                        //found, so will propagate empty
                                        return Observable.empty();
                                    }
                                });
                    }
                });

        // firstOrError turns the empty result for a node outside the tour into a
        // NoSuchElementException error, so subscribers see a failure rather than completion
        // without a value.
        return nodeId.firstOrError()
                .compose(transformerProvider.getForSingleClass(String.class));
    }

    @Override
    public Observable searchPois(final String tourId, final NodeFilter nodeFilter) {
        // Wrapping the pipeline in a Supplier lets Observable.defer rebuild it for each
        // subscription, so the tour's nodes are fetched again every time.
        Supplier source = new Supplier() {
            @Override
            public Observable get() throws Throwable {
                return RxJavaInterop.toV3Single(nodeRepository.nodesByTour(tourId))
                        .flatMapObservable(FuncInjector.split())
                        .filter(new Predicate() {
                            @Override
                            public boolean test(Object o) throws Throwable {
                                return test((NodeData) o);
                            }

                            public boolean test(NodeData nodeData) throws Throwable {
                                //filter out pois which are not visible for search
                                return jsContextBridge.isSearchPoiVisible(nodeData.getId());
                            }
                        })
                        .filter(new Predicate() {
                            @Override
                            public boolean test(Object o) throws Throwable {
                                return test((NodeData) o);
                            }

                            public boolean test(NodeData nodeData) throws Throwable {
                                // Only title, subject, description and tags are offered to the
                                // filter, so no other node field can affect a match.
                                return nodeFilterApplier.applyTo(nodeFilter,
                                        NodeCandidate.Builder.nodeCandidate()
                                                .withTitle(nodeData.getTitle())
                                                .withSubject(nodeData.getSubject())
                                                .withDescription(nodeData.getDescription())
                                                .withTags(nodeData.getTags())
                                                .build());
                            }
                        })
                        .flatMap(new Function() {
                            @Override
                            public Object apply(Object o) throws Throwable {
                                return apply((NodeData) o);
                            }

                            // Each node starts its own asset query; flatMap merges the results, so
                            // if the queries complete asynchronously the list follows completion
                            // order rather than node order.
                            public Observable apply(final NodeData nodeData) throws Throwable {
                                return RxJavaInterop.toV3Single(assetRepository.assetByRelation(nodeData.getId(), "%", localeRepository.getLocale()))
                                        .toObservable()
                                        .map(new Function() {
                                            @Override
                                            public Object apply(Object o) throws Throwable {
                                                return apply((List) o);
                                            }

                                            public PoiListItem apply(List<Asset> assets) throws Throwable {
                                                //check JS for usage of icon
                                                String usage = jsContextBridge.getSearchPoiIconUsage(nodeData.getId());

                                                //resolved asset Uri
                                                String assetUri = null;

                                                //find asset with matching usage
                                                if (usage != null) {
                                                    // The loop does not stop at the first match, so when
                                                    // several assets share the usage, the last one in
                                                    // the list sets the URI.
                                                    for (Asset asset : assets) {
                                                        if (usage.equals(asset.getUsage())) {
                                                            // The URI is resolved under Usage.GLOBAL whatever
                                                            // usage string matched.
                                                            assetUri = UriUtils.uriToString(assetUriResolver.resolveUriFor(Usage.GLOBAL, asset));
                                                        }
                                                    }
                                                }

                                                return PoiListItem.Builder.poiListItem()
                                                        .withId(nodeData.getId())
                                                        .withTitle(nodeData.getTitle())
                                                        .withSubject(nodeData.getSubject())
                                                        .withImageUrl(assetUri)
                                                        .build();
                                            }
                                        });
                            }
                        })
                        .toList()
                        .toObservable();
            }
        };

        // toList collects all surviving items into one list, emitted once and possibly empty, so
        // subscribers receive a single List per subscription before completion.
        return Observable.defer(source)
                .compose(transformerProvider.getForList(PoiListItem.class));
    }
}

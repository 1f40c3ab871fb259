/*
 * Exposes bookmark storage held by a CollectionBridge. Its RxJava 1 results are converted to
 * RxJava 3 through RxJavaInterop, and each result runs through the transformer the
 * TransformerProvider supplies for its type. Adding, removing and checking a bookmark pass the
 * node id straight to the bridge. Listing instead resolves each stored node through the
 * NodeRepository and reshapes it into a RelatedPoiItem.
 */
package io.calvaza.app.managers.bookmarks;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.CompletableTransformer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.managers.BookmarkManager;
import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.Collection;
import java.util.Objects;
import java.util.Set;


/**
 * This class is used to handle the bookmarks
 */
public class ContinuumBookmarkManager implements BookmarkManager {

    private final CollectionBridge bridge;
    private final NodeRepository nodeRepository;
    private final TransformerProvider transformerProvider;
    private final Converter<Collection<String>, Set<Aspect>> rawAspectsToAspectsConverter;

    public ContinuumBookmarkManager(
            CollectionBridge bridge,
            NodeRepository nodeRepository,
            TransformerProvider transformerProvider,
            Converter<Collection<String>, Set<Aspect>> rawAspectsToAspectsConverter
    ) {
        this.bridge = bridge;
        this.nodeRepository = nodeRepository;
        this.transformerProvider = transformerProvider;
        this.rawAspectsToAspectsConverter = rawAspectsToAspectsConverter;
    }

    @Override
    public Completable addBookmark(String nodeId) {
        // The bridge call and both null checks run when addBookmark is called, not on
        // subscription, so a null Completable or transformer throws NullPointerException at once.
        rx.Completable completable = bridge.add(nodeId);
        Objects.requireNonNull(completable, "source is null");
        Completable source = RxJavaInterop.toV3Completable(completable);
        CompletableTransformer transformer = transformerProvider.getForCompletable();
        Objects.requireNonNull(transformer, "transformer is null");
        return source.compose(transformer);
    }

    @Override
    public Observable getBookmarks() {
        // Emits one RelatedPoiItem per bookmarked node: the list is split into single nodes, each
        // node id is looked up in the repository, and its raw aspects are converted to Aspect
        // values. Because flatMap merges the lookups, items can arrive out of list order when
        // lookups finish asynchronously, and one failing lookup ends the whole stream with an
        // error.
        return RxJavaInterop.toV3Single(bridge.getNodes())
                .map(nodes -> (List<CollectionNode>) nodes)
                .flatMapObservable(FuncInjector.<CollectionNode>split())
                .flatMap(item -> RxJavaInterop.toV3Single(nodeRepository.nodeById(((CollectionNode) item).getNodeId())).toObservable())
                .map(node -> {
                    NodeData source = (NodeData) node;
                    return RelatedPoiItem.Builder.relatedPoiItem()
                            .withPoiId(source.getId())
                            .withAspects(rawAspectsToAspectsConverter.convert(source.getAspects()))
                            .withType(RelationType.HAS_BOOKMARK)
                            .build();
                })
                .compose(transformerProvider.getForClass(RelatedPoiItem.class));
    }

    @Override
    public Single isBookmarked(String nodeId) {
        // Emits the bridge's Boolean answer for the node id after it passes through the provider's
        // Single transformer for Boolean.
        return RxJavaInterop.toV3Single(bridge.isIn(nodeId))
                .compose(transformerProvider.getForSingleClass(Boolean.class));
    }

    @Override
    public Completable removeBookmark(String nodeId) {
        // Same eager order as addBookmark: a null Completable or transformer fails here, before
        // anything subscribes.
        rx.Completable completable = bridge.remove(nodeId);
        Objects.requireNonNull(completable, "source is null");
        Completable source = RxJavaInterop.toV3Completable(completable);
        CompletableTransformer transformer = transformerProvider.getForCompletable();
        Objects.requireNonNull(transformer, "transformer is null");
        return source.compose(transformer);
    }

}

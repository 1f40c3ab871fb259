package io.calvaza.app.managers.bookmarks;

import Z2.b_2;
import Z2.d_2;
import Z2.e_2;
import Z2.k_2;
import Z2.s_2;

import i4.f_2;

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

import rx.Completable;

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
    public b_2 addBookmark(String nodeId) {
        Completable completable = bridge.add(nodeId);
        Objects.requireNonNull(completable, "source is null");
        X2.b_2 source = new X2.b_2(completable, 0);
        e_2 transformer = transformerProvider.getForCompletable();
        Objects.requireNonNull(transformer, "transformer is null");
        d_2 composed = transformer.b(source);
        Objects.requireNonNull(composed, "source is null");
        // Reuses the transformed result when it already has the expected type; otherwise wraps it
        // once more.
        if (composed instanceof b_2) {
            return (b_2) composed;
        }
        return new X2.b_2(composed, 3);
    }

    @Override
    public k_2 getBookmarks() {
        // Splits the stored node list into single items, resolves each node by id, and maps it to
        // a bookmark relation item.
        return f_2.v(bridge.getNodes())
                .e(FuncInjector.split())
                .h((CollectionNode item) -> f_2.v(nodeRepository.nodeById(item.getNodeId())).l())
                .k((NodeData source) -> RelatedPoiItem.Builder.relatedPoiItem()
                        .withPoiId(source.getId())
                        .withAspects(rawAspectsToAspectsConverter.convert(source.getAspects()))
                        .withType(RelationType.HAS_BOOKMARK)
                        .build())
                .b(transformerProvider.getForClass(RelatedPoiItem.class));
    }

    @Override
    public s_2 isBookmarked(String nodeId) {
        // Converts the bridge's single into the local type and applies the Boolean transformer for
        // threading.
        return f_2.v(bridge.isIn(nodeId))
                .c(transformerProvider.getForSingleClass(Boolean.class));
    }

    @Override
    public b_2 removeBookmark(String nodeId) {
        Completable completable = bridge.remove(nodeId);
        Objects.requireNonNull(completable, "source is null");
        X2.b_2 source = new X2.b_2(completable, 0);
        e_2 transformer = transformerProvider.getForCompletable();
        Objects.requireNonNull(transformer, "transformer is null");
        d_2 composed = transformer.b(source);
        Objects.requireNonNull(composed, "source is null");
        if (composed instanceof b_2) {
            return (b_2) composed;
        }
        return new X2.b_2(composed, 3);
    }

}

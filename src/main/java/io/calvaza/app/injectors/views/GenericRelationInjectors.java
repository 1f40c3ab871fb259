/*
 * Assembles the view factory for relation types from two renderer and binder pairs, one pair for
 * is-author-of and one for is-related. Each binder gets the relation repository through its own
 * call to TourRepositoryInjector. Only the is-related pair is public; the is-author-of pair is
 * reachable solely through relationTypeViewFactory. Every call builds new renderers, binders and
 * factory.
 */
package io.calvaza.app.injectors.views;

import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.views.ViewFactory;
import io.calvaza.app.views.relations.RelationTypeViewFactory;
import io.calvaza.app.views.relations.items.generic.GenericRelationBinder;
import io.calvaza.app.views.relations.items.generic.GenericRelationRenderer;
import io.calvaza.app.views.relations.items.generic.binders.IsAuthorOfBinder;
import io.calvaza.app.views.relations.items.generic.binders.IsRelatedBinder;
import io.calvaza.app.views.relations.items.generic.renderers.IsAuthorOfRenderer;
import io.calvaza.app.views.relations.items.generic.renderers.IsRelatedRenderer;

public class GenericRelationInjectors {

    private static GenericRelationBinder isAuthorOfBinder() {
        return new IsAuthorOfBinder(TourRepositoryInjector.relationRepository());
    }

    private static GenericRelationRenderer isAuthorOfRenderer() {
        return new IsAuthorOfRenderer();
    }

    public static GenericRelationBinder isRelatedBinder() {
        return new IsRelatedBinder(TourRepositoryInjector.relationRepository());
    }

    public static GenericRelationRenderer isRelatedRenderer() {
        return new IsRelatedRenderer();
    }

    /**
     * The constructor takes its arguments by position: author renderer, author binder, related
     * renderer, related binder. Swapping the two pairs would still compile, since the types match,
     * but each relation type would get the other's views.
     */
    public static ViewFactory<RelationType> relationTypeViewFactory() {
        return
                new RelationTypeViewFactory(
                        isAuthorOfRenderer(),
                        isAuthorOfBinder(),
                        isRelatedRenderer(),
                        isRelatedBinder()
                );
    }
}

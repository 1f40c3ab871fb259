/*
 * Maps each relation type to a new row view. Child and authored-by relations get dedicated views.
 * Author-of, extract-of and related relations get a generic view built from one of two injected
 * renderer and binder pairs. Any other type throws an exception. The adapter calls create for
 * every view type it meets, so that exception would surface during row creation.
 */
package io.calvaza.app.views.relations;

import android.content.Context;
import android.view.View;

import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.views.ViewFactory;
import io.calvaza.app.views.relations.items.RelationIsAuthoredByView;
import io.calvaza.app.views.relations.items.RelationIsChildView;
import io.calvaza.app.views.relations.items.generic.GenericRelationBinder;
import io.calvaza.app.views.relations.items.generic.GenericRelationRenderer;
import io.calvaza.app.views.relations.items.generic.GenericRelationView;

public class RelationTypeViewFactory implements ViewFactory<RelationType> {

    /**
     * This renderer and binder pair is used only for IS_AUTHOR_OF.
     */
    private final GenericRelationRenderer isAuthorOfRenderer;
    private final GenericRelationBinder isAuthorOfBinder;
    /**
     * This pair is shared by IS_EXTRACT_OF and IS_RELATED.
     */
    private final GenericRelationRenderer isRelatedRenderer;
    private final GenericRelationBinder isRelatedBinder;

    public RelationTypeViewFactory(final GenericRelationRenderer isAuthorOfRenderer, final GenericRelationBinder isAuthorOfBinder, final GenericRelationRenderer isRelatedRenderer, final GenericRelationBinder isRelatedBinder) {
        this.isAuthorOfRenderer = isAuthorOfRenderer;
        this.isAuthorOfBinder = isAuthorOfBinder;
        this.isRelatedRenderer = isRelatedRenderer;
        this.isRelatedBinder = isRelatedBinder;
    }

    @Override
    public View create(Context context, RelationType relationType) {
        switch (relationType) {
            case IS_CHILD:
                return new RelationIsChildView(context);
            case IS_AUTHOR_OF:
                return new GenericRelationView(context, isAuthorOfRenderer, isAuthorOfBinder);
            case IS_EXTRACT_OF:
            // IS_EXTRACT_OF falls through to IS_RELATED and gets the same view.
            case IS_RELATED:
                return new GenericRelationView(context, isRelatedRenderer, isRelatedBinder);
            case IS_AUTHORED_BY:
                return new RelationIsAuthoredByView(context);
            // Reached by any RelationType constant without a case here. Items of such a type make
            // row creation fail.
            default:
                throw new IllegalArgumentException("unsupported relation type: " + relationType);
        }
    }
}

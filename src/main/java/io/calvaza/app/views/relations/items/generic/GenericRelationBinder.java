package io.calvaza.app.views.relations.items.generic;

import Z2.s_2;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;

/**
 * Supplies the stream of display data for one related item; the result is consumed by
 * GenericRelationView.bind, which casts each emitted value to DataHolder.
 */
public interface GenericRelationBinder {

	s_2 bind(RelatedPoiItem relatedPoiItem);

}

/*
 * Turns a related POI item into a Single that GenericRelationView casts to its DataHolder and
 * shows.
 */
package io.calvaza.app.views.relations.items.generic;

import io.reactivex.rxjava3.core.Single;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;

public interface GenericRelationBinder {

	Single bind(RelatedPoiItem relatedPoiItem);

}

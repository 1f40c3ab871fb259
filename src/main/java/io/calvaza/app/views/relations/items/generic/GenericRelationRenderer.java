/*
 * Supplies the layout and icon setup that GenericRelationView calls: layoutId and configureView
 * once when the view is built, and the two icon methods each time a new item is bound.
 */
package io.calvaza.app.views.relations.items.generic;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.images.UrlImageView;

public interface GenericRelationRenderer {

	int layoutId();

	void configurePrimaryIconFor(UrlImageView primaryIcon, RelatedPoiItem relatedPoiItem);

	void configureSecondaryIconFor(UrlImageView secondaryIcon, RelatedPoiItem relatedPoiItem);

	void configureView(GenericRelationView container);
}

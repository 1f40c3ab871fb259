/*
 * Gives each relation renderer hook an empty default, so a subclass overrides only the hooks it
 * changes. The class is package-private, so only renderers in this package can extend it.
 */
package io.calvaza.app.views.relations.items.generic.renderers;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.relations.items.generic.GenericRelationRenderer;
import io.calvaza.app.views.relations.items.generic.GenericRelationView;

class NoOpGenericRelationRenderer implements GenericRelationRenderer {
	public NoOpGenericRelationRenderer() {
	}

	@Override
	public int layoutId() {
		// A subclass that does not override this method reports zero.
		return 0;
	}

	@Override
	public void configurePrimaryIconFor(UrlImageView imageView, RelatedPoiItem item) {
		// NO OP
	}

	@Override
	public void configureSecondaryIconFor(UrlImageView imageView, RelatedPoiItem item) {
		// NO OP
	}

	@Override
	public void configureView(GenericRelationView genericRelationView) {
		// NO OP
	}
}

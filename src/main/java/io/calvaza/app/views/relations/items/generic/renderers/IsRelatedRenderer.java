/*
 * Configures a generic related item exactly like the author-of renderer, with the same layout
 * value and primary icon transformer. Only the theme key used for the background colour differs,
 * and the secondary icon keeps the base no-op.
 */
package io.calvaza.app.views.relations.items.generic.renderers;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.relations.items.generic.GenericRelationView;

public class IsRelatedRenderer extends NoOpGenericRelationRenderer {

	@Override
	public int layoutId() {
		return 2131558582;
	}

	@Override
	public void configurePrimaryIconFor(UrlImageView imageView, RelatedPoiItem item) {
		imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
	}

	@Override
	public void configureView(GenericRelationView genericRelationView) {
		CalvazaUi.calvazaUiApplier().setBackgroundColor(genericRelationView, "template.mobile2.pois.detail.screen.relation.isRelated.background.color");
	}
}

/*
 * Shows one related item as a row with up to two icons, a title and a subject, filled from data
 * loaded off the main thread. A renderer supplies the layout and icon setup, and a binder supplies
 * a Single whose value is cast to DataHolder. bind clears the row, disposes any earlier load, then
 * subscribes on the IO scheduler and applies the result on the main thread. The last bound POI id
 * is kept, so binding the same item again does nothing. DataHolder and its Builder carry the
 * loaded URLs and styled text from the binder to the view.
 */
package io.calvaza.app.views.relations.items.generic;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import io.reactivex.rxjava3.functions.Consumer;

import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.views.GenericRelationInjectors;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.layout.UiRelativeLayout;
import io.calvaza.app.views.relations.RelatedPoiRecyclerConfiguration;
import io.calvaza.app.views.relations.RelatedPoiView;


import io.reactivex.rxjava3.schedulers.Schedulers;

public class GenericRelationView extends UiRelativeLayout implements RelatedPoiView {

	private final GenericRelationRenderer renderer;

	private final GenericRelationBinder binder;

	private final UrlImageView primaryIconView;

	private final UrlImageView secondaryIconView;

	private final TextView titleView;

	private final TextView subjectView;

	/**
	 * Id of the item last bound, null until the first bind; equals(null) is false, so the first
	 * item always loads.
	 */
	private String loadedPoiId;

	/**
	 * Starts as a no-op so bind can dispose it before any real load exists.
	 */
	private Disposable subscription = new NoOpDisposable();

	/**
	 * Defaults to the injected is-related renderer and binder.
	 */
	public GenericRelationView(Context context) {
		this(
				context,
				GenericRelationInjectors.isRelatedRenderer(),
				GenericRelationInjectors.isRelatedBinder());
	}

	public GenericRelationView(Context context, GenericRelationRenderer renderer, GenericRelationBinder binder) {
		super(context);
		// The layout must be inflated before the findViewById lookups below; configureView runs
		// before the renderer and binder fields are assigned.
		LayoutInflater.from(context).inflate(renderer.layoutId(), this);
		renderer.configureView(this);
		this.renderer = renderer;
		this.binder = binder;
		// The layout exposes its views under the framework ids icon1, icon2, text1 and text2;
		// either icon may be absent, so icon references are null-checked before use.
		primaryIconView = (UrlImageView) findViewById(android.R.id.icon1);
		secondaryIconView = (UrlImageView) findViewById(android.R.id.icon2);
		titleView = (TextView) findViewById(android.R.id.text1);
		subjectView = (TextView) findViewById(android.R.id.text2);
		if (primaryIconView != null) {
			primaryIconView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
		}
	}

	/**
	 * The recycler configuration is ignored by this view.
	 */
	@Override
	public void applyConfiguration(RelatedPoiRecyclerConfiguration configuration) {}

	@Override
	public void bind(final RelatedPoiItem item) {
		// A recycled row rebound to the id it already shows keeps its content and starts no new
		// load; only a different id clears and reloads.
		if (!item.getPoiId().equals(loadedPoiId)) {
			loadedPoiId = item.getPoiId();
			renderer.configurePrimaryIconFor(primaryIconView, item);
			renderer.configureSecondaryIconFor(secondaryIconView, item);
			// Stale text and images from the previous item are cleared so they don't show while
			// the new load runs.
			ViewUtils.setTextAndVisibility(titleView, null);
			ViewUtils.setTextAndVisibility(subjectView, null);
			if (primaryIconView != null) {
				primaryIconView.setImageDrawable(null);
			}
			if (secondaryIconView != null) {
				secondaryIconView.setImageDrawable(null);
			}
			// Disposing the previous load first stops a late result for the old item from
			// overwriting this one.
			subscription.dispose();
			// Loading runs on the IO scheduler and the result is applied on the main thread, where
			// views may be touched; errors go to a no-op handler, so a failed load leaves the row
			// cleared.
			subscription = binder.bind(item).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer() {
						// The raw Consumer receives Object; the cast assumes the binder's Single
						// emits a DataHolder.
						@Override public void accept(Object dataHolder) throws Throwable {
							accept((DataHolder) dataHolder);
						}

						public void accept(DataHolder dataHolder) {
							if (primaryIconView != null) {
								primaryIconView.loadAndFit(dataHolder.primaryImageUrl);
							}
							if (secondaryIconView != null) {
								secondaryIconView.loadAndFit(dataHolder.secondaryImageUrl);
							}
							ViewUtils.setTextAndVisibility(titleView, dataHolder.title);
							ViewUtils.setTextAndVisibility(subjectView, dataHolder.subject);
						}
					}, new NoOpAction<>());
		}
	}

	/**
	 * Result of a binder, built only through Builder; any field left unset stays null.
	 */
	public static class DataHolder {
		private final String primaryImageUrl;
		private final String secondaryImageUrl;
		private final CharSequence title;
		private final CharSequence subject;

		private DataHolder(Builder builder) {
			primaryImageUrl = builder.primaryImageUrl;
			secondaryImageUrl = builder.secondaryImageUrl;
			title = builder.title;
			subject = builder.subject;
		}

		public static class Builder {
			private String primaryImageUrl;
			private String secondaryImageUrl;
			private CharSequence title;
			private CharSequence subject;

			/**
			 * Entry point for the chained with-calls that end in build.
			 */
			public static Builder dataHolder() {
				return new Builder();
			}

			public DataHolder build() {
				return new DataHolder(this);
			}

			public Builder withPrimaryImageUrl(String primaryImageUrl) {
				this.primaryImageUrl = primaryImageUrl;
				return this;
			}

			public Builder withSecondaryImageUrl(String secondaryImageUrl) {
				this.secondaryImageUrl = secondaryImageUrl;
				return this;
			}

			public Builder withSubject(CharSequence subject) {
				this.subject = subject;
				return this;
			}

			public Builder withTitle(CharSequence title) {
				this.title = title;
				return this;
			}
		}
	}
}

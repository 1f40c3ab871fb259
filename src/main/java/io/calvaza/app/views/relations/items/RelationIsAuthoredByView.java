/*
 * Row for an authored-by relation that shows a person's name, dates and image. These are loaded
 * asynchronously from the relation repository using the item's POI id. bind reloads only when the
 * id changes. When it does, it clears the views and disposes the previous subscription, so a late
 * result for an earlier item cannot fill a recycled row. Load errors go to a no-op handler, which
 * leaves the row empty. applyConfiguration has no effect on this view.
 */
package io.calvaza.app.views.relations.items;

import io.reactivex.rxjava3.disposables.Disposable;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import io.reactivex.rxjava3.functions.Consumer;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.aspects.PersonItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.views.images.FixedRatioUrlImageView;
import io.calvaza.app.views.relations.RelatedPoiRecyclerConfiguration;
import io.calvaza.app.views.relations.RelatedPoiView;
import io.calvaza.app.views.textview.UiTextView;

public class RelationIsAuthoredByView extends RelativeLayout implements RelatedPoiView {

    private final UiTextView nameTextView;
    private final UiTextView datesTextView;
    private final FixedRatioUrlImageView imageView;
    private final RelationRepository relationRepository = TourRepositoryInjector.relationRepository();
    /**
     * Starts as a no-op disposable so the first dispose in bind needs no null check.
     */
    private Disposable subscription = new NoOpDisposable();
    /**
     * Id of the item that is shown or loading; null before the first bind.
     */
    private String loadedPoiId;

    public RelationIsAuthoredByView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(2131558583, this);
        CalvazaUi.calvazaUiApplier().setBackgroundColor(this, "template.mobile2.pois.detail.screen.relation.authoredBy.background.color");
        imageView = (FixedRatioUrlImageView) findViewById(R.id.image);
        // Image URLs pass through the default URL converter before loading.
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
        nameTextView = (UiTextView) findViewById(R.id.name);
        datesTextView = (UiTextView) findViewById(R.id.dates);
    }

    @Override
    public void applyConfiguration(RelatedPoiRecyclerConfiguration configuration) {

    }

    @Override
    public void bind(final RelatedPoiItem item) {
        // Rebinding the same POI id skips the reload, which keeps the shown data and the running
        // subscription.
        if (notYetLoaded(item.getPoiId())) {
            loadedPoiId = item.getPoiId();
            // Views are cleared before the new load so the previous person's data does not stay
            // visible while waiting.
            imageView.setImageDrawable(null);
            nameTextView.setText(null);
            datesTextView.setText(null);
            // Cancelling the old load stops its result from overwriting the views with another
            // item's data.
            subscription.dispose();
            // The consumer's parameter is the loaded PersonItem, which shadows the bound
            // RelatedPoiItem inside the callback.
            subscription = relationRepository.observePersonItem(item.getPoiId()).subscribe(
                    new Consumer<PersonItem>() {
                        @Override
                        public void accept(PersonItem item) {
                            nameTextView.setText(HtmlUtils.htmlToTrimmedSpanned(item.getName()));
                            datesTextView.setText(HtmlUtils.htmlToTrimmedSpanned(item.getDates()));
                            imageView.loadAndFit(item.getImageUrl());
                        }
                    }, new NoOpAction<Throwable>()
            );
        }
    }

    private boolean notYetLoaded(final String poiId) {
        // poiId must not be null, since equals is called on it. Because loadedPoiId starts as
        // null, the first bind always loads.
        return !poiId.equals(loadedPoiId);
    }
}

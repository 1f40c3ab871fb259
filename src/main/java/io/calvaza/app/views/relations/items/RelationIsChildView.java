/*
 * Row for a child relation. It loads a PoiListItem by POI id and shows its image, a heading styled
 * from title and subject, an optional spatial line and a category tag icon. Like the authored-by
 * row, it reloads only when the id changes and disposes the earlier subscription first. Load
 * errors are ignored. The adapter calls applyConfiguration on every bind, so the image ratio
 * follows the current grid or list setting even when bind skips the reload.
 */
package io.calvaza.app.views.relations.items;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.views.images.FixedRatioUrlImageView;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.relations.RelatedPoiRecyclerConfiguration;
import io.calvaza.app.views.relations.RelatedPoiView;
import io.calvaza.app.views.textview.IndentationLevel;

public class RelationIsChildView extends RelativeLayout implements RelatedPoiView {

    private final TextView bannerView;
    private final UrlImageView tagView;
    private final TextView spatialView;
    /**
     * Title and subject text styles are read from the template once, at construction.
     */
    private final TextStyle titleStyle;
    private final TextStyle subjectStyle;
    private final FixedRatioUrlImageView imageView;
    private final RelationRepository relationRepository = TourRepositoryInjector.relationRepository();
    /**
     * Starts as a no-op so the first dispose in bind is harmless.
     */
    private Disposable subscription = new NoOpDisposable();
    private String loadedPoiId;

    public RelationIsChildView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(2131558584, this);

        titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.title.panel.title.text.style");
        subjectStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.title.panel.subject.text.style");
        imageView = (FixedRatioUrlImageView) findViewById(R.id.image);
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
        bannerView = (TextView) findViewById(R.id.banner);
        spatialView = (TextView) findViewById(R.id.spatial);
        tagView = (UrlImageView) findViewById(R.id.tag);
    }

    @Override
    public void applyConfiguration(RelatedPoiRecyclerConfiguration configuration) {
        // Grid cells get ratio 1f and list rows 0.5f.
        imageView.setRatio(configuration.isGrid() ? 1f : 0.5f, 1, true);
    }

    @Override
    public void bind(final RelatedPoiItem item) {
        // Rebinding the same POI id keeps the current content and the running load.
        if (notYetLoaded(item.getPoiId())) {
            loadedPoiId = item.getPoiId();
            // Only the image is cleared here. The heading, spatial text and tag keep the previous
            // item's values until the new data arrives.
            imageView.setImageDrawable(null);
            subscription.dispose();
            subscription = relationRepository.observeRelatedPoiItem(item.getPoiId()).subscribe(new Consumer<PoiListItem>() {
                @Override
                public void accept(PoiListItem item) {
                    // The call is made on the outer view because the callback's item parameter is
                    // the loaded PoiListItem.
                    RelationIsChildView.this.updateItemViews(item);
                }
            }, new NoOpAction<Throwable>());
        }
    }

    private void updateItemViews(final PoiListItem item) {
        // Title and subject are appended to one builder, each with its own style and indentation
        // level, and shown together in bannerView.
        final SpannableStringBuilder heading = new SpannableStringBuilder();
        io.calvaza.app.utils.HtmlUtils.appendTo(heading, HtmlUtils.htmlToTrimmedSpanned(item.getTitle()), titleStyle, IndentationLevel.TITLE);
        io.calvaza.app.utils.HtmlUtils.appendTo(heading, HtmlUtils.htmlToTrimmedSpanned(item.getSubject()), subjectStyle, IndentationLevel.SUBTITLE);
        bannerView.setText(heading);
        // Both branches set both layout rules. The layout params persist when a recycled row is
        // rebound, so a rule left from the previous item would otherwise stay.
        if (StringUtils.isEmptyOrNull(item.getSpatial())) {
            ((RelativeLayout.LayoutParams) bannerView.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            ((RelativeLayout.LayoutParams) bannerView.getLayoutParams()).addRule(RelativeLayout.BELOW, RelativeLayout.NO_ID);
            // GONE removes the spatial line from layout, so the vertically centred banner takes
            // its place.
            spatialView.setVisibility(GONE);
        } else {
            ((RelativeLayout.LayoutParams) bannerView.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
            ((RelativeLayout.LayoutParams) bannerView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.spatial);
            spatialView.setText(item.getSpatial());
            spatialView.setVisibility(VISIBLE);
        }

        // Show the image of the first tag that has a category image configured
        tagView.setVisibility(GONE);
        // The icon is hidden first so an item without a matching tag does not keep the previous
        // item's icon. For example, with tags [a, b] where only b has an image configured, b's
        // image is shown; if none match, the icon stays hidden.
        for (final String tag : item.getTags()) {
            // The template key is built by inserting the tag between a fixed prefix and suffix.
            String imagePath = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.pois.tiles.category." + tag + ".image");
            if (StringUtils.isNotEmpty(imagePath)) {
                // The configured value is a file path, so it is turned into a file URI before
                // loading.
                tagView.loadAndFit(UriUtils.pathToFileUri(imagePath));
                tagView.setVisibility(VISIBLE);
                break;
            }
        }

        imageView.loadAndFit(item.getImageUrl());
    }

    /**
     * poiId must not be null. The initial null loadedPoiId makes the first bind always load.
     */
    private boolean notYetLoaded(final String poiId) {
        return !poiId.equals(loadedPoiId);
    }
}

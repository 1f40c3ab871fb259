/*
 * Builds a list tile 124 dp tall with 10 dp side margins, split into two equal halves: a cropped
 * picture on the left, and on the right a text block with an optional spatial badge above an HTML
 * title, plus a small category icon in the bottom-end corner. The constructor reads styles and the
 * background color from the UI configuration and lays out the views once, and bind fills them for
 * one BasicPoi. bind records the poi id in loadedNodeId, which both skips rebinding the same poi
 * and names the node that relatedAssets queries for pictures. The picture request is held in
 * subscription so the next bind can cancel it.
 */
package io.calvaza.app.views.poi;

import io.reactivex.rxjava3.internal.functions.Functions;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.rxjava3.disposables.Disposable;



import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.textview.IndentationLevel;
import io.calvaza.app.views.textview.UiTextView;

import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;


import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class PoiListTileView extends LinearLayout {

    /**
     * Supplies the locale passed with every asset query in relatedAssets.
     */
    private final LocaleRepository localeRepository = LocaleRepositoryInjector.localeRepository();
    private final AssetRepository assetRepository = CalvazaData.assetRepository();
    private final AssetUriResolver assetUriResolver = CalvazaData.assetUriResolver();

    private final UrlImageView imageView;
    private final TextView titleView;
    private final TextView spatialView;
    private final UrlImageView tagView;

    private final TextStyle titleStyle;
    private final TextStyle subjectStyle;

    /**
     * Id of the poi currently shown, null until the first bind. bind compares it to skip redundant
     * rebinds, and relatedAssets reads it as the node whose assets are fetched.
     */
    @Nullable
    private String loadedNodeId;
    /**
     * Starts as a NoOpDisposable so the first bind can dispose it without a null check. After that
     * it holds the latest picture request.
     */
    private Disposable subscription = new NoOpDisposable();

    public PoiListTileView(Context context) {
        super(context);

        // With a weight sum of 2, and both the image and the right-hand RelativeLayout at width 0
        // and weight 1, each takes exactly half of the tile's width.
        this.setWeightSum(2f);
        final LayoutParams layoutBlocParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(124));
        layoutBlocParams.leftMargin = layoutBlocParams.rightMargin = DimensionUtils.dpToPx(10);
        this.setLayoutParams(layoutBlocParams);

        titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.title.panel.title.text.style");
        subjectStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.title.panel.subject.text.style");
        CalvazaUi.calvazaUiApplier().setBackgroundColor(this, "template.mobile2.pois.tiles.title.panel.color");

        imageView = createImageView(context);
        this.addView(imageView);

        RelativeLayout rl = new RelativeLayout(context);
        this.addView(rl, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        final RelativeLayout textContainer = new RelativeLayout(context);
        final int paddingBKg = DimensionUtils.dpToPx(12);
        textContainer.setPadding(paddingBKg, 0, paddingBKg, 0);
        // The spatial badge has a fixed width of 72 dp, and its 5 dp bottom margin separates it
        // from the title placed below it.
        final RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(DimensionUtils.dpToPx(72), LayoutParams.WRAP_CONTENT);
        textParams.bottomMargin = DimensionUtils.dpToPx(5);

        spatialView = new UiTextView(context);
        int padding = DimensionUtils.dpToPx(6);
        spatialView.setPadding(padding, padding, padding, padding);
        spatialView.setId(R.id.poi2h_title_spatial);
        spatialView.setBackgroundResource(R.drawable.icon_spatial_background);
        spatialView.setTextColor(Color.WHITE);
        spatialView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        textContainer.addView(spatialView, textParams);

        titleView = createBannerView(context);
        titleView.setId(R.id.poi2h_title_text);
        // These are LinearLayout params, but the RelativeLayout converts them to its own params
        // type when the view is added. That conversion is what lets bind cast titleView's params
        // to RelativeLayout.LayoutParams.
        final LayoutParams textContainerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textContainer.addView(titleView, textContainerParams);

        RelativeLayout.LayoutParams tagHardBoundaryParm = new RelativeLayout.LayoutParams(DimensionUtils.dpToPx(32), DimensionUtils.dpToPx(32));
        tagHardBoundaryParm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tagHardBoundaryParm.addRule(RelativeLayout.ALIGN_PARENT_END);
        tagHardBoundaryParm.rightMargin = DimensionUtils.dpToPx(2);
        tagView = new UrlImageView(context);
        tagView.setId(R.id.poi2h_tag);
        rl.addView(tagView, tagHardBoundaryParm);


        RelativeLayout.LayoutParams textboundaryParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textboundaryParam.addRule(RelativeLayout.CENTER_VERTICAL);
        textboundaryParam.addRule(RelativeLayout.ALIGN_PARENT_START);

        // The text block's end edge is pinned to the start of the tag icon, which keeps the title
        // clear of the icon.
        textboundaryParam.addRule(RelativeLayout.START_OF , R.id.poi2h_tag);
        rl.addView(textContainer, textboundaryParam);

    }


    private TextView createBannerView(Context context) {
        // Wrapping the context in the banner theme makes the TextView take that style's attributes
        // as its defaults.
        return new TextView(new ContextThemeWrapper(context, R.style.CalvazaTheme_Poi_BannerStyle));
    }

    private UrlImageView createImageView(Context context) {
        // Width 0 with weight 1 takes half of the weight sum of 2, and the height matches the 124
        // dp tile.
        final LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DimensionUtils.dpToPx(124), 1f);
        layoutParams.gravity = RelativeLayout.CENTER_VERTICAL;
        final UrlImageView imageView = new UrlImageView(context);
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
        imageView.setId(R.id.poiplates_big_image);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return imageView;
    }

    private Single<List<Asset>> selectImageAssets(List<Asset> images) throws Throwable {
        // When the requested picture type yields no assets, the poi's "image/0" relation is
        // queried instead. A non-empty list passes through unchanged.
        if (images.isEmpty()) {
            return relatedAssets("image/0");

        } else {
            return Single.just(images);
        }
    }

    private void showFirstImage(List<Asset> images) throws Throwable {
        // Only the first asset of the list is displayed, resolved to a URI for the global usage.
        final Uri uri = assetUriResolver.resolveUriFor(Usage.GLOBAL, (Asset) CollectionUtils.firstItemOrNull(images));

        imageView.loadAndResize(UriUtils.uriToString(uri), 500);
    }

    private Single<List<Asset>> relatedAssets(String relation) {
        // With no bound poi or no relation, an empty list is emitted instead of a query, so the
        // chain still continues. For example, a null pictureType yields an empty list here, and
        // selectImageAssets then tries "image/0".
        if (StringUtils.isEmptyOrNull(loadedNodeId) || StringUtils.isEmptyOrNull(relation)) {
            return Single.just(Collections.emptyList());
        }

        // The repository's Single is converted to an RxJava 3 Single so it can join the chain
        // built in bind.
        return RxJavaInterop.toV3Single(assetRepository.assetByRelation(loadedNodeId, relation, localeRepository.getLocale()));
    }

    public void bind(BasicPoi poi, String pictureType) {
        // Tiles are rebound as the list scrolls. When the same poi comes back, the views already
        // hold its data and the running picture request is left alone.
        if (poi.getId().equals(loadedNodeId)) {
            //the view is already bound to the expected poi
            return;
        }
        // This must be set before relatedAssets is called below, because that method reads it to
        // choose the node to query.
        this.loadedNodeId = poi.getId();
        // Clears the previous poi's picture and title so stale content is not shown while the new
        // picture loads.
        imageView.load(null);
        titleView.setText(null);

        //spatial part
        if (StringUtils.isEmptyOrNull(poi.getSpatial())) {
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(RelativeLayout.BELOW, -1);
            spatialView.setVisibility(GONE);
        } else {
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.poi2h_title_spatial);
            // The line above anchors the title below the badge. The rule is rewritten in both
            // branches because a reused tile would otherwise keep the anchor left by its previous
            // poi.
            spatialView.setText(poi.getSpatial());
            spatialView.setVisibility(VISIBLE);
        }
        //title
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The trimmed HTML title is appended to a fresh builder with the configured title style at
        // title indentation, replacing any earlier text.
        io.calvaza.app.utils.HtmlUtils.appendTo(ssb, HtmlUtils.htmlToTrimmedSpanned(poi.getTitle()), titleStyle, IndentationLevel.TITLE);
        titleView.setText(ssb);
        //Image part: assets are fetched in the background, the first one is shown on the main thread

        subscription.dispose();
        // Disposing first cancels the previous poi's request, so a late result cannot put the
        // wrong picture into this recycled tile. The asset query and the "image/0" fallback both
        // run on an IO thread. Failures are handed to RxJava's global error handler.
        subscription = relatedAssets(pictureType).flatMap(this::selectImageAssets)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showFirstImage, Functions.ON_ERROR_MISSING);

        // Hidden first, so a poi with no tag that has a configured icon does not show an icon left
        // from a previous bind.
        tagView.setVisibility(GONE);
        //tags

        for (String type : poi.getTags()) {
            // Each tag becomes a configuration key; for example, tag "museum" gives
            // "template.mobile2.pois.tiles.category.museum.image". The first tag whose key has a
            // non-empty image path supplies the icon, and the loop stops there.
            String iconPath = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.pois.tiles.category." + type + ".image");
            if(StringUtils.isNotEmpty(iconPath)){
                tagView.loadAndFit(UriUtils.pathToFileUri(iconPath));
                tagView.setVisibility(VISIBLE);
                break;
            }
        }

    }
}

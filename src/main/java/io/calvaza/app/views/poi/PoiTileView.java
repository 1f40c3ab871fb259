/*
 * Builds a horizontal tile as wide as the display minus 50 dp and 124 dp tall, split into two
 * equal halves: a cropped picture on the left, and on the right a text block with an optional
 * spatial badge above an HTML title, plus a category icon in the bottom-end corner. The
 * constructor reads styles and the background color from the UI configuration and lays out the
 * views once, and bind fills them for one BasicPoi. bind stores the poi id in loadedNodeId, which
 * both skips rebinding the same poi and names the node whose pictures relatedAssets fetches.
 */
package io.calvaza.app.views.poi;

import io.reactivex.rxjava3.internal.functions.Functions;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class PoiTileView extends LinearLayout {

    private final LocaleRepository localeRepository = LocaleRepositoryInjector.localeRepository();
    private final AssetRepository assetRepository = CalvazaData.assetRepository();
    private final AssetUriResolver assetUriResolver = CalvazaData.assetUriResolver();

    private final UrlImageView imageView;
    private final TextView titleView;
    private final UiTextView spatialView;
    private final UrlImageView tagView;

    private final TextStyle titleStyle;
    private final TextStyle subjectStyle;

    /**
     * Id of the poi currently shown, null until the first bind. It is used both to skip redundant
     * rebinds and as the node for asset queries.
     */
    @Nullable
    private String loadedNodeId;
    /**
     * Starts as a NoOpDisposable so bind can always dispose it. After that it holds the latest
     * picture request.
     */
    private Disposable subscription = new NoOpDisposable();

    public PoiTileView(Context context) {
        super(context);

        // The display size is read once, at construction, to set the tile's width.
        final Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getSize(size);

        titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.title.panel.title.text.style");
        subjectStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.title.panel.subject.text.style");

        this.setWeightSum(2f);
        this.setOrientation(HORIZONTAL);
        // For example, on a display 1080 px wide where 50 dp comes to 150 px, the tile is 930 px
        // wide.
        this.setLayoutParams(new ViewGroup.LayoutParams(
                size.x - DimensionUtils.dpToPx(50),
                DimensionUtils.dpToPx(124)));
        CalvazaUi.calvazaUiApplier().setBackgroundColor(this, "template.mobile2.pois.tiles.title.panel.color");

        imageView = createImageView(context);
        // Both halves use width 0 and weight 1 out of the weight sum of 2, so each takes half the
        // tile width.
        this.addView(imageView, new LayoutParams(0, DimensionUtils.dpToPx(124), 1f));

        final RelativeLayout textContainer = new RelativeLayout(context);
        this.addView(textContainer, new LayoutParams(0, DimensionUtils.dpToPx(124), 1f));

        RelativeLayout.LayoutParams textboundaryParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        textboundaryParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // tagView is added to textContainer later, but RelativeLayout resolves this id-based rule
        // at layout time. The text block therefore still ends at the icon's start edge.
        textboundaryParam.addRule(RelativeLayout.START_OF, R.id.poi2h_tag);
        textboundaryParam.rightMargin = DimensionUtils.dpToPx(2);

        final RelativeLayout poi2hContent = new RelativeLayout(context);
        final int paddingBKg = DimensionUtils.dpToPx(12);
        poi2hContent.setPadding(paddingBKg, 0, paddingBKg, 0);

        textContainer.addView(poi2hContent, textboundaryParam);

        // These LinearLayout params are converted to RelativeLayout params when the badge is
        // added. The badge keeps a fixed 72 dp width and a 5 dp gap below it.
        final LayoutParams textParams = new LayoutParams(DimensionUtils.dpToPx(72), LayoutParams.WRAP_CONTENT);

        textParams.bottomMargin = DimensionUtils.dpToPx(5);
        spatialView = new UiTextView(context);
        int padding = DimensionUtils.dpToPx(6);
        spatialView.setPadding(padding, padding, padding, padding);
        spatialView.setId(R.id.poi2h_title_spatial);
        spatialView.setBackgroundResource(R.drawable.icon_spatial_background);
        spatialView.setTextColor(Color.WHITE);
        spatialView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

        poi2hContent.addView(spatialView, textParams);

        RelativeLayout.LayoutParams textContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The title always sits below the badge. When bind sets the badge to GONE, RelativeLayout
        // skips the gone anchor and the title moves up to the top.
        textContainerParams.addRule(RelativeLayout.BELOW, R.id.poi2h_title_spatial);
        titleView = createBannerView(context);
        titleView.setId(R.id.poi2h_title_text);
        poi2hContent.addView(titleView, textContainerParams);

        RelativeLayout.LayoutParams tagHardBoundaryParm = new RelativeLayout.LayoutParams(DimensionUtils.dpToPx(32), DimensionUtils.dpToPx(32));
        tagHardBoundaryParm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tagHardBoundaryParm.addRule(RelativeLayout.ALIGN_PARENT_END);
        tagHardBoundaryParm.bottomMargin = DimensionUtils.dpToPx(10);
        tagHardBoundaryParm.rightMargin = DimensionUtils.dpToPx(2);

        tagView = new UrlImageView(context);
        tagView.setId(R.id.poi2h_tag);
        textContainer.addView(tagView, tagHardBoundaryParm);
    }

    private TextView createBannerView(Context context) {
        // Wrapping the context in the banner theme makes the TextView take that style's attributes
        // as its defaults.
        return new TextView(new ContextThemeWrapper(context, R.style.CalvazaTheme_Poi_BannerStyle));
    }

    private UrlImageView createImageView(Context context) {
        final UrlImageView imageView = new UrlImageView(context);
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
        imageView.setId(R.id.poiplates_big_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return imageView;
    }

    private Single<List<Asset>> selectImageAssets(List<Asset> images) throws Throwable {
        // When the requested picture type yields no assets, the "image/0" relation is queried
        // instead. A non-empty list passes through unchanged.
        if (images.isEmpty()) {
            return relatedAssets("image/0");
        } else {
            return Single.just(images);
        }
    }

    private void showFirstImage(List<Asset> images) throws Throwable {
        // Only the first asset is shown, resolved for the global usage and fitted into the view.
        final Uri uri = assetUriResolver.resolveUriFor(Usage.GLOBAL, (Asset) CollectionUtils.firstItemOrNull(images));
        imageView.loadAndFit(UriUtils.uriToString(uri));
    }

    private Single<List<Asset>> relatedAssets(String relation) {
        // Without a bound poi or a relation, an empty list is emitted so the chain still
        // continues. For example, a null pictureType leads selectImageAssets to try "image/0".
        if (StringUtils.isEmptyOrNull(loadedNodeId) || StringUtils.isEmptyOrNull(relation)) {
            return Single.just(Collections.emptyList());
        }

        // The repository's Single is converted to an RxJava 3 Single to join the chain built in
        // bind.
        return RxJavaInterop.toV3Single(assetRepository.assetByRelation(loadedNodeId, relation, localeRepository.getLocale()));
    }

    public void bind(BasicPoi poi, String pictureType, float ratio, int anchor, boolean squarePicture) {
        // Recycled tiles that get the same poi back already show its data, and the running picture
        // request is kept.
        if (poi.getId().equals(loadedNodeId)) {
            //the view is already bound to the expected poi
            return;
        }
        // This must be set before relatedAssets is called below, because that method reads it as
        // the node to query.
        this.loadedNodeId = poi.getId();
        // Clears the previous poi's picture and title so stale content is not shown while the new
        // one loads.
        imageView.load(null);
        titleView.setText(null);

        //title
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        io.calvaza.app.utils.HtmlUtils.appendTo(ssb, HtmlUtils.htmlToTrimmedSpanned(poi.getTitle()), titleStyle, IndentationLevel.TITLE);
        titleView.setText(ssb);

        //spatial
        if (StringUtils.isEmptyOrNull(poi.getSpatial())) {
            // Only visibility changes here. The BELOW rule set in the constructor already covers
            // both cases.
            spatialView.setVisibility(GONE);
        } else {
            spatialView.setText(poi.getSpatial());
            spatialView.setVisibility(VISIBLE);
        }

        //Image part: assets are fetched in the background, the first one is shown on the main thread
        subscription.dispose();
        // Disposing first cancels the previous poi's request, so a late result cannot land in this
        // recycled tile. The query and fallback run on an IO thread, showFirstImage runs on the
        // main thread, and errors go to RxJava's global handler.
        subscription = relatedAssets(pictureType).flatMap(this::selectImageAssets)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showFirstImage, Functions.ON_ERROR_MISSING);

        // Hidden first, so a poi with no tag that has a configured icon does not keep an icon from
        // an earlier bind.
        tagView.setVisibility(GONE);
        for (String type : poi.getTags()) {
            // For example, tag "museum" gives the key
            // "template.mobile2.pois.tiles.category.museum.image". The first tag with a non-empty
            // image path supplies the icon.
            String iconPath = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.pois.tiles.category." + type + ".image");
            if(StringUtils.isNotEmpty(iconPath)){
                tagView.loadAndFit(UriUtils.pathToFileUri(iconPath));
                tagView.setVisibility(VISIBLE);
                // Returning ends bind, since the tag loop is its last step, so only the first
                // matching tag's icon is loaded.
                return;
            }
        }

    }
}

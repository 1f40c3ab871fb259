/*
 * Shows a tour tile as an image with an optional banner, where the image is found asynchronously
 * among the tour's related assets. bind() records the tour id, styles and places the banner, then
 * cancels any earlier lookup. It starts a new lookup that queries two relation patterns on an I/O
 * thread and loads the first asset's resolved URI on the main thread. loadedTourId both skips
 * rebinding the same tour and feeds the asset queries.
 */
package io.calvaza.app.views.home.items;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.disposables.Disposable;

import android.content.Context;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.rxjava3.functions.Consumer;


import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.models.tiles.items.CalvazaTourTile;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.views.home.CalvazaTileView;
import io.calvaza.app.views.images.UrlImageView;

import java.util.Collections;
import java.util.List;





public class TourTileView extends RelativeLayout implements CalvazaTileView {

    private final LocaleRepository localeRepository = LocaleRepositoryInjector.localeRepository();
    private final UrlImageView imageView;
    private final TextView bannerView;
    private final AssetRepository assetRepository = CalvazaData.assetRepository();
    private final AssetUriResolver assetUriResolver = CalvazaData.assetUriResolver();

    /**
     * Id of the tour last bound; null until the first bind, and read by relatedAssets to build its
     * queries.
     */
    private String loadedTourId;

    /**
     * Starts as a no-op, so the first bind can dispose it without a null check.
     */
    private Disposable subscription = new NoOpDisposable();

    public TourTileView(Context context) {
        super(context);

        imageView = new UrlImageView(context);
        // Set before any load, so the placeholder is attached to every request this view makes.
        imageView.useDefaultPlaceholder();
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);

        Context bannerContext = new ContextThemeWrapper(context, 2131886438);
        bannerView = new TextView(bannerContext);
        bannerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(bannerView);
    }

    /**
     * Yields an empty list without querying the repository when no tour id is set. Otherwise it
     * converts the repository's query for this tour, relation pattern and current locale into an
     * RxJava 3 Single.
     */
    private Single<List<Asset>> relatedAssets(String relationLike) {
        if (StringUtils.isEmptyOrNull(loadedTourId)) {
            return Single.just(Collections.EMPTY_LIST);
        } else {
            return RxJavaInterop.toV3Single(assetRepository.assetByRelation(loadedTourId, relationLike, localeRepository.getLocale()));
        }
    }

    @Override
    public void bind(CalvazaTile tile) {
        if (tile instanceof CalvazaTourTile) {
            CalvazaTourTile tourTile = (CalvazaTourTile) tile;
            // Rebinding the same tour skips everything below, so the current image and banner stay
            // as they are.
            if (!tourTile.getTourId().equals(loadedTourId)) {
                // Must be assigned before relatedAssets is called below, because those queries
                // read this field.
                loadedTourId = tourTile.getTourId();
                bannerView.setText(tourTile.getTitle());
                bannerView.setBackgroundColor(tourTile.getPanelColor());
                switch (tourTile.getPanelPosition()) {
                    case NONE:
                        bannerView.setVisibility(GONE);
                        break;
                    case TOP:
                        bannerView.setVisibility(VISIBLE);
                        ((LayoutParams) bannerView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        ((LayoutParams) bannerView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case BOTTOM:
                        bannerView.setVisibility(VISIBLE);
                        ((LayoutParams) bannerView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        ((LayoutParams) bannerView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                }

                // Cancels the lookup for a previous tour, so its late result cannot overwrite this
                // tour's image.
                subscription.dispose();
                Single<List<Asset>> mapped = FuncInjector.mergeList(relatedAssets("image-ref/%"), relatedAssets("image/%"));
                // Repository work runs on the I/O scheduler, and the result arrives on the main
                // thread, where the image view can be changed.
                subscription = mapped.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<Asset>>() {
                            @Override
                            public void accept(List<Asset> assets) {
                                // Only the first asset of the combined list is resolved, for
                                // global usage, into the URI that is shown.
                                Uri uri = assetUriResolver.resolveUriFor(Usage.GLOBAL, CollectionUtils.firstItemOrNull(assets));

                                imageView.load(UriUtils.uriToString(uri));
                            }
                        }, Functions.ON_ERROR_MISSING);
            }
        }
    }
}

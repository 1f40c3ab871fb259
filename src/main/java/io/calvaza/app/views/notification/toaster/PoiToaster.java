/*
 * Shows a POI as a toast-style popup. show looks the POI up by id, inflates the header layout and
 * fills it with the title, spatial text, header and close images, a category icon and a thumbnail,
 * then hands it to CalvazaToast. The public constructor and routePoiToaster differ in display
 * duration and in the template keys used for the header icon, header title and close image.
 * show(poiId, listener) makes the toast non-clickable and stores a listener that a close click
 * notifies before the toast is cancelled; otherwise a click opens PoiDetailActivity. The thumbnail
 * arrives later: the POI's assets are queried on an I/O thread and the image is applied on the
 * main thread.
 */
package io.calvaza.app.views.notification.toaster;

import android.os.VibrationEffect;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;


import io.reactivex.rxjava3.core.Scheduler;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import io.reactivex.rxjava3.functions.Consumer;

import rx.Single;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;
import io.calvaza.android.toast.CalvazaToast;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.activities.PoiDetailActivity;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.data.PoiRepository;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.textview.IndentationLevel;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;


import io.reactivex.rxjava3.schedulers.Schedulers;

public class PoiToaster implements Toaster {

  /**
   * Template keys for the header icon, close image and header title; an empty key makes
   * fillWithPoiDetails skip that element.
   */
  private final String headerImageKey;
  private final String closeImageKey;
  private final String headerTitleKey;
  /**
   * 60,000 ms for the public constructor and 3,600,000 ms for routePoiToaster.
   */
  private final int durationInMillis;

  private final LocaleRepository localeRepository = LocaleRepositoryInjector.localeRepository();
  private final AssetRepository assetRepository = CalvazaData.assetRepository();
  private final AssetUriResolver assetUriResolver = CalvazaData.assetUriResolver();
  private final PoiRepository poiRepository = TourRepositoryInjector.poiRepository();

  /**
   * These styles are read only in the public constructor; the private constructor used by
   * routePoiToaster leaves them unset.
   */
  private TextStyle titleTextStyle;
  private TextStyle subjectTextStyle;
  private UrlImageView tagView;

  /**
   * Set to true by show(poiId, listener) and never set back to false in this class, so every later
   * show on the same instance is also non-clickable.
   */
  private boolean disableClick;

  /**
   * Stays null when only the Toaster show method has been used, which is why handleCloseClick
   * checks it.
   */
  private PoiToasterListener poiToasterListener;


  public PoiToaster() {
    // The cast to int is safe here: one minute is 60,000 ms.
    durationInMillis = (int) TimeUnit.MINUTES.toMillis(1);
    headerImageKey = "template.mobile2.notification.default.poi.icon.image";
    closeImageKey = "template.mobile2.notification.default.poi.close.image";
    headerTitleKey = "template.mobile2.notification.default.poi.title.text.content";

    titleTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.title.panel.title.text.style");
    subjectTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.title.panel.subject.text.style");
  }

  private PoiToaster(int durationInMillis, String headerImageKey, String headerTitleKey, String closeImageKey) {
    this.durationInMillis = durationInMillis;
    this.headerImageKey = headerImageKey;
    this.headerTitleKey = headerTitleKey;
    this.closeImageKey = closeImageKey;
  }

  /**
   * Same layout as the default toaster, but it stays up for one hour and takes its header and
   * close images and its title from the route template keys.
   */
  public static PoiToaster routePoiToaster() {
    return new PoiToaster(
        (int) TimeUnit.HOURS.toMillis(1),
        "template.mobile2.maps.route.title.image",
        "template.mobile2.maps.route.title.text.content",
        "template.mobile2.maps.route.close.button.image"
    );
  }

  /**
   * Builds params that hold only the POI id and passes a null tour id, so the detail intent gets a
   * null tour id.
   */
  public void show(final String poiId, PoiToasterListener poiToasterListener) {
    disableClick = true;
    this.poiToasterListener = poiToasterListener;
    show(null, NotificationParams.Builder.notificationParams()
        .withPoiId(poiId)
        .build()
    );
  }

  @Override
  public void show(String tourId, NotificationParams notificationParams) {
    // Without params or a POI id, nothing is shown and nothing vibrates.
    if (notificationParams != null && notificationParams.getPoiId() != null) {

      // A raw params value containing "vibrate" triggers a 500 ms vibration before the POI is
      // looked up.
      if (notificationParams.getRawParams() != null && notificationParams.getRawParams().contains("vibrate")) {
        ApplicationInjector.applicationContext();
        Vibrator vibrator = (Vibrator) ApplicationInjector.applicationContext().getSystemService("vibrator");
        // API 26 and above use a one-shot VibrationEffect at the default amplitude; older releases
        // fall back to vibrate(long) with the same 500 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          vibrator.vibrate(VibrationEffect.createOneShot(500L, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
          vibrator.vibrate(500L);
        }
      }

      poiRepository.get(notificationParams.getPoiId()).subscribe(new Consumer<BasicPoi>() {
        @SuppressLint("InflateParams")
        @Override
        public void accept(final BasicPoi poi) {
          // It is inflated with no parent because a toast view has no container, so the root's
          // layout params from the XML are not applied.
          View layout = LayoutInflater.from(ApplicationInjector.applicationContext()).inflate(R.layout.poi_detail_header, null);
          fillWithPoiDetails(poi, layout);
          bindCloseClick(layout);

          // The intent is always built, but it is passed to the toast only when clicks are
          // enabled.
          Intent bottomSheetIntent = new Intent(ApplicationInjector.applicationContext(), PoiDetailActivity.class);
          AndroidDataSerializer.serializePoiId(bottomSheetIntent, poi.getId());
          AndroidDataSerializer.serializeNeedGps(bottomSheetIntent, true);
          AndroidDataSerializer.serializeTourId(bottomSheetIntent, tourId);

          // The clickable variant gets the intent for PoiDetailActivity; the other call passes
          // false and no intent.
          if (disableClick) {
            CalvazaToast.calvazaToast().show(layout, durationInMillis, false);
          } else {
            CalvazaToast.calvazaToast().show(layout, bottomSheetIntent, durationInMillis);
          }
        }
      });
    }
  }

  private void bindCloseClick(final View root) {
    root.findViewById(R.id.notification_poi_detail_img_close).setOnClickListener(this::handleCloseClick);
  }

  /**
   * The listener is told first, then the current toast is cancelled.
   */
  private void handleCloseClick(final View button) {
    if (poiToasterListener != null) {
      poiToasterListener.onCloseClicked();
    }
    CalvazaToast.calvazaToast().cancel();
  }

  @SuppressLint("CheckResult")
  private void fillWithPoiDetails(BasicPoi poi, View root) {
    // The trimmed HTML title is appended with the title style and TITLE indentation, and set on
    // the title view further down.
    SpannableStringBuilder title = new SpannableStringBuilder();
    io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToTrimmedSpanned(poi.getTitle()), titleTextStyle,
        IndentationLevel.TITLE);

    // Template image paths become file URIs; if the key, the path or the converted URI is empty,
    // the view keeps what the layout gives it.
    if (StringUtils.isNotEmpty(headerImageKey)) {
      String imageUri = CalvazaUi.calvazaUiRetriever().getImagePath(headerImageKey);

      if (StringUtils.isNotEmpty(imageUri)) {
        imageUri = UriUtils.pathToFileUri(imageUri);
      }

      if (StringUtils.isNotEmpty(imageUri)) {
        final UrlImageView imageView = (UrlImageView) root.findViewById(R.id.notification_poi_detail_POI_icon);
        imageView.loadAndFit(imageUri);
      }
    }

    if (StringUtils.isNotEmpty(closeImageKey)) {
      String imageUri = CalvazaUi.calvazaUiRetriever().getImagePath(closeImageKey);

      if (StringUtils.isNotEmpty(imageUri)) {
        imageUri = UriUtils.pathToFileUri(imageUri);
      }

      if (StringUtils.isNotEmpty(imageUri)) {
        final UrlImageView imageView = (UrlImageView) root.findViewById(R.id.notification_poi_detail_img_close);
        imageView.loadAndFit(imageUri);
      }
    }

    // The header title view keeps its layout text unless a title key is set.
    if (StringUtils.isNotEmpty(headerTitleKey)) {
      TextView titleTextView = (TextView) root.findViewById(R.id.notification_poi_detail_txt_title);
      titleTextView.setText(CalvazaUi.calvazaUiRetriever().getText(headerTitleKey));
    }

    TextView textViewSpatial = (TextView) root.findViewById(R.id.poi_list_detail_txt_spatial);
    // The spatial view is made visible only when the POI has spatial text.
    if (StringUtils.isNotEmpty(poi.getSpatial())) {
      textViewSpatial.setText(poi.getSpatial());
      textViewSpatial.setVisibility(View.VISIBLE);
    }

    TextView textViewTitle = (TextView) root.findViewById(R.id.poi_list_detail_txt_title);
    textViewTitle.setText(title);

    // Without a spatial line, the title gets 20 dp top and 8 dp bottom padding and no side
    // padding.
    if (StringUtils.isEmptyOrNull(poi.getSpatial())) {
      textViewTitle.setPadding(0, DimensionUtils.dpToPx(20), 0, DimensionUtils.dpToPx(8));
    }

    final UrlImageView tagImageView = (UrlImageView) root.findViewById(R.id.poi_list_detail_img_category);

    // Tags are tried in order and only the first one with a configured image is shown: for tags
    // [a, b] where only b has an image, b's icon appears; with no match the category view is never
    // made visible.
    for (String tag : poi.getTags()) {
      String imageUri = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.pois.tiles.category." + tag + ".image");

      if (StringUtils.isNotEmpty(imageUri)) {
        imageUri = UriUtils.pathToFileUri(imageUri);

        tagImageView.loadAndFit(imageUri);
        tagImageView.setVisibility(View.VISIBLE);
        break;
      }
    }

    final UrlImageView imageView = (UrlImageView) root.findViewById(R.id.poi_list_detail_img_thumbnail);
    // The placeholder shows until the asynchronous asset load below replaces it.
    imageView.useDefaultPlaceholder();

    // load the assets on the background scheduler and deliver them on the main one
    Single assetsSource = assetRepository.assetByRelation(poi.getId(), "%", localeRepository.getLocale());
    Scheduler backgroundScheduler = Schedulers.io();
    Objects.requireNonNull(backgroundScheduler, "scheduler is null");
    Scheduler mainScheduler = AndroidSchedulers.mainThread();
    // The source is an RxJava 1 Single, so the RxJava 3 schedulers are converted with
    // RxJavaInterop before being applied.
    assetsSource.subscribeOn(RxJavaInterop.toV1Scheduler(backgroundScheduler))
        .observeOn(RxJavaInterop.toV1Scheduler(mainScheduler))
        .subscribe(
            assets -> {
              loadFirstAssetImage(this, imageView, (List<Asset>) assets);
            },
            error -> {
            });
  }

  /**
   * The first asset, or null for an empty list, is resolved to a URI for GLOBAL usage and loaded,
   * resized with a value of 500.
   */
  private static void loadFirstAssetImage(PoiToaster poiToaster, UrlImageView imageView, List<Asset> assets) {
    imageView.loadAndResize(UriUtils.uriToString(poiToaster.assetUriResolver.resolveUriFor(Usage.GLOBAL,
        CollectionUtils.firstItemOrNull(assets))), 500);
  }

  /**
   * Notified when the close button of a toast shown through show(poiId, listener) is clicked.
   */
  public interface PoiToasterListener {

    void onCloseClicked();

  }

}

/*
 * Shows one tour's detail screen, with the tour id read from the launching intent. The code builds
 * a TourDetailPresenter and relies on it to fill the view through the TourDetailView display
 * methods, including which of five bottom panels (preparing, download, downloading, start,
 * purchase) is shown. Scroll changes go through one composite listener. Four of its child
 * listeners are wrapped with a portrait orientation condition: they rotate the up arrow, fade the
 * header, slide in the header title and move the image for parallax. Two more keep the player and
 * action views visible through detached copies. The download, purchase, start and save controls
 * forward to the presenter, the billing manager or the rules engine, and the download and start
 * clicks also record Matomo events. The presenter is started at the end of onCreate and stopped in
 * onDestroy.
 */
package io.calvaza.app.activities;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import io.reactivex.rxjava3.internal.functions.Functions;

import org.matomo.sdk.extra.TrackHelper.Screen;

import org.matomo.sdk.extra.TrackHelper.EventBuilder;

import org.matomo.sdk.extra.TrackHelper;

import org.matomo.sdk.TrackMe;

import org.matomo.sdk.QueryParams;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Consumer;

import static io.calvaza.android.ui.CalvazaUi.calvazaUiRetriever;
import static io.calvaza.android.utils.AnimUtils.alphaOn;
import static io.calvaza.android.utils.AnimUtils.percentageFor;
import static io.calvaza.android.utils.HtmlUtils.htmlToSpanned;
import static io.calvaza.app.utils.AndroidDataSerializer.serializeText;
import static io.calvaza.app.utils.AndroidDataSerializer.tourIdFrom;
import static io.calvaza.app.utils.EdgeToEdgeHelper.applyBottomInsetsAsMargin;
import static io.calvaza.app.utils.HtmlUtils.appendTo;
import static io.calvaza.app.utils.ViewUtils.bindOnClickListener;
import static io.calvaza.app.views.listeners.CompositeOnScrollChangedListener.compositeOnScrollChangedListener;
import static io.calvaza.app.views.listeners.scroll.OrientationConditioningOnScrollChangedListener.orientationConditioningScrollListener;
import static java.util.Arrays.asList;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import io.sentry.Sentry;
import io.calvaza.android.common.Converter;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.player.audio.view.PlayerView;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.statistics.activities.EventAttributesProvider;
import io.calvaza.android.statistics.activities.WithScreenEvent;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback.LockingOrientation;
import io.calvaza.app.injectors.BillingManagerInjector;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.HeaderStateInjector;
import io.calvaza.app.injectors.InAppNodeRepositoryInjector;
import io.calvaza.app.injectors.deciders.SavingTourDeciderInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.managers.VisitedManagerInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.repository.SavedTourRepositoryInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.system.StatusBarManagerInjector;
import io.calvaza.app.injectors.updaters.UpdatersInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.managers.BillingManager;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.billing.Sku;
import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.presenters.tour.TourDetailPresenter;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.views.TourDetailView;
import io.calvaza.app.system.MatmotoClient;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.utils.HtmlUtils;
import io.calvaza.app.views.ProgressIndicatorView;
import io.calvaza.app.views.action.UiActionView;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.scroll.KeepingViewVisibleScrollListener;
import io.calvaza.app.views.listeners.textview.collapsible.LaunchingReaderCollapsibleTextViewListener;
import io.calvaza.app.views.textview.IndentationLevel;
import io.calvaza.app.views.textview.UiTextView;
import io.calvaza.app.views.textview.collapsible.CollapsibleTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Activity that acts as the presenter's view and reports the intent's tour id as its only event
 * attribute.
 */
@LockingOrientation
@WithScreenEvent(screenName = "tour:details")
public class TourDetailActivity extends BaseActivity
    implements TourDetailView, EventAttributesProvider {

  /**
   * Passed to startIntentSenderForResult for the purchase flow and matched again in
   * onActivityResult; the two uses must stay equal.
   */
  private static final int PURCHASE_REQUEST_CODE = 808;
  /**
   * Read once when the class loads; moving a bottom panel down by this distance puts it out of
   * sight.
   */
  private static final float PANEL_HEIGHT =
      ApplicationInjector.resources().getDimension(R.dimen.panel_height);

  private final BillingManager billingManager = BillingManagerInjector.billingManager();

  private final Converter<PlayerData, TrackData> playerDataToTrackDataConverter =
      ConverterInjector.playerDataToTrackDataConverter("tour:details");
  private final Converter<AssetUri, Media> assetUriToMediaConverter =
      ConverterInjector.assetUriToMediaConverter(null, null);
  private final Converter<Long, String> sizeToDownloadLabel =
      ConverterInjector.sizeToDownloadLabel();
  private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();

  /**
   * Created without a looper argument, so it posts to the thread that builds the activity; it only
   * carries the delayed starting-panel runnable.
   */
  private final Handler handler = new Handler();
  private final OnClickListener onDownloadClickListener = new OnDownloadTourClickListener();
  private final OnClickListener onPurchaseClickListener = new OnPurchaseTourClickListener();
  private final OnClickListener onStartClickListener = new OnStartTourClickListener();
  /**
   * Not final because replaceBottomButton cancels it and swaps in a new set on every panel change.
   */
  private AnimatorSet animatorSet = new AnimatorSet();
  private final List<Media> medias = new ArrayList<>();

  private ViewGroup header;
  private View headerBackground;
  private View headerLeftButton;
  private View headerRightButton;
  private UrlImageView imageView;
  private TextView headerTitleView;
  private TextView titleView;
  private TextView subjectView;
  private TextView saveTourHint;
  private SwitchCompat saveTourSwitch;
  private CollapsibleTextView descriptionView;
  private PlayerView playerView;
  private PlayerView detachedPlayerView;
  private UiActionView actionView;
  private UiActionView detachedActionView;
  private View startIconView;
  private View startLabelView;
  private View startWrapperView;
  private View startingProgressView;
  private LinearLayout accessibilityView;
  private View preparingWrapperView;
  private View startingWrapperView;
  private View pagerPlaceHolder;
  private TextView purchaseLabelView;
  private TextView downloadLabelView;
  private ProgressIndicatorView downloadingProgressView;
  private View purchaseWrapperView;
  private View downloadWrapperView;
  private View downloadingWrapperView;
  /**
   * Kept in a field so the one-time pre-draw listener can call it once to set the initial
   * scroll-driven state.
   */
  private ViewTreeObserver.OnScrollChangedListener scrollListener;
  private ScrollView scrollView;
  private View upArrowView;
  private TourDetailPresenter presenter;
  /**
   * Stays null until displayPurchaseButton runs; until then purchase clicks do nothing.
   */
  @Nullable private Sku sku;
  /**
   * Starts as a NoOpDisposable so the first purchase click can call dispose without a null check.
   */
  private Disposable purchaseDisposable = new NoOpDisposable();

  /**
   * Slides the starting panel up to its resting place. The start click posts it with a one-second
   * delay, onPause cancels it, and onStop moves the panel back out of sight.
   */
  private final Runnable showStartingStateRunnable =
      new Runnable() {
        @Override
        public void run() {
          ObjectAnimator.ofFloat(startingWrapperView, View.TRANSLATION_Y, 0)
              .setDuration(250)
              .start();
        }
      };

  /**
   * Passes true to the tour detail header manager only when the header state repository reports an
   * image match. The scroll listeners call this on every scroll, so it is consulted repeatedly,
   * not once.
   */
  @Override
  public HeaderManager headerManager() {
    if (HeaderStateInjector.headerStateRepository().hasImageMatch()) {
      return HeaderManagerInjector.tourDetailHeaderManager(true);
    } else {
      return HeaderManagerInjector.tourDetailHeaderManager(false);
    }
  }

  @Override
  public String[] getEventAttributes() {
    return new String[] {tourIdFrom(getIntent())};
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Views are looked up and wired first, then the scroll listeners, and only then the presenter,
    // because the presenter drives the display methods that use these fields.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.screen_tour_detail);

    header = findViewById(R.id.header);
    headerBackground = findViewById(R.id.header_background);
    headerRightButton = findViewById(R.id.right_button);
    headerLeftButton = findViewById(R.id.left_button);
    scrollView = findViewById(R.id.scroll);
    upArrowView = findViewById(R.id.collapse_button);
    pagerPlaceHolder = findViewById(R.id.default_view);
    imageView = findViewById(R.id.picture);
    saveTourHint = findViewById(R.id.save_tour_hint);
    saveTourSwitch = findViewById(R.id.save_switch);
    // The listener is attached before displaySaveTour can run, so a setChecked there that changes
    // the switch state also reaches the presenter through onSavingTourStateChanged.
    saveTourSwitch.setOnCheckedChangeListener(new OnSaveTourCheckChangeListener());
    // The switch and its hint start at scale 0 and stay hidden until displaySaveTour animates both
    // to scale 1.
    ViewUtils.setScale(0, saveTourSwitch, saveTourHint);
    headerTitleView = header.findViewById(R.id.header_title);
    titleView = findViewById(R.id.title);
    subjectView = findViewById(R.id.subject);
    descriptionView = findViewById(R.id.description);
    descriptionView.setListener(
        new LaunchingReaderCollapsibleTextViewListener(tourIdFrom(getIntent())));
    descriptionView.setOnClickListener(new ActivityClickListener(this, 2));
    accessibilityView = findViewById(R.id.accessibility);
    playerView = findViewById(R.id.player);
    detachedPlayerView = findViewById(R.id.mini_player);
    actionView = findViewById(R.id.action);
    detachedActionView = findViewById(R.id.mini_action);
    preparingWrapperView = findViewById(R.id.preparing_wrapper);
    startingWrapperView = findViewById(R.id.starting_wrapper);
    startingProgressView = findViewById(R.id.starting_progress);
    purchaseWrapperView = findViewById(R.id.purchase_wrapper);
    purchaseLabelView = findViewById(R.id.purchase_label);
    downloadWrapperView = findViewById(R.id.download_wrapper);
    downloadLabelView = findViewById(R.id.download_label);
    downloadingProgressView = findViewById(R.id.downloading_progress);
    downloadingWrapperView = findViewById(R.id.downloading_wrapper);
    startWrapperView = findViewById(R.id.start_wrapper);
    startLabelView = findViewById(R.id.start_button);
    startIconView = findViewById(R.id.start_icon);

    // Each click action is bound to both its label and its button or icon, so tapping either one
    // does the same thing.
    bindOnClickListener(onDownloadClickListener, downloadLabelView, findViewById(R.id.download_button));
    bindOnClickListener(onPurchaseClickListener, purchaseLabelView, findViewById(R.id.purchase_button));
    bindOnClickListener(onStartClickListener, startLabelView, startIconView);

    // Each bottom panel gets the bottom system inset as its margin, so all five sit at the same
    // height above the navigation area.
    applyBottomInsetsAsMargin(preparingWrapperView);
    applyBottomInsetsAsMargin(startingWrapperView);
    applyBottomInsetsAsMargin(purchaseWrapperView);
    applyBottomInsetsAsMargin(downloadWrapperView);
    applyBottomInsetsAsMargin(downloadingWrapperView);
    applyBottomInsetsAsMargin(startWrapperView);



    // The scroll listeners are combined into one so a single registration serves them all. The two
    // keeping-visible listeners receive the header only when the header configuration is an
    // overlay, and null otherwise.
    scrollListener =
        compositeOnScrollChangedListener(
            orientationConditioningScrollListener(
                DeviceOrientation.PORTRAIT, new RotatingArrowScrollListener()),
            orientationConditioningScrollListener(
                DeviceOrientation.PORTRAIT, new UpdatingHeaderAlphaScrollListener()),
            orientationConditioningScrollListener(
                DeviceOrientation.PORTRAIT, new MovingInHeaderTitleScrollListener()),
            orientationConditioningScrollListener(
                DeviceOrientation.PORTRAIT, new ParallaxScrollListener()),
            new KeepingViewVisibleScrollListener(
                scrollView,
                headerManager().configuration().isOverlay() ? header : null,
                playerView,
                detachedPlayerView),
            new KeepingViewVisibleScrollListener(
                scrollView,
                headerManager().configuration().isOverlay() ? header : null,
                actionView,
                detachedActionView) {
              // Keeping the action view pinned is switched off whenever the player is shown, so
              // the action view only gets its detached copy when there is no player.
              @Override
              public boolean isEnabled() {
                return super.isEnabled() && playerView.getVisibility() != View.VISIBLE;
              }
            });

    scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    // Runs before drawing until the placeholder has a height. The first pass gives an empty
    // placeholder the scroll view's height and returns false to skip that frame. A later pass
    // scrolls to the top, fires the scroll listener once so the header, arrow and image start in
    // their top-of-page state, and then removes itself.
    scrollView
        .getViewTreeObserver()
        .addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
              @Override
              public boolean onPreDraw() {
                View placeholder = findViewById(R.id.default_view);
                if (placeholder != null && placeholder.getHeight() == 0) {
                  // An empty placeholder gets the scroll view's height before the first draw.
                  placeholder.getLayoutParams().height = scrollView.getHeight();
                  placeholder.requestLayout();
                  return false;
                } else {
                  scrollView.scrollTo(0, 0);
                  scrollListener.onScrollChanged();
                  scrollView.getViewTreeObserver().removeOnPreDrawListener(this);

                  return true;
                }
              }
            });
    // The tour id comes from the launching intent, the same source every other method here uses.
    presenter =
        new TourDetailPresenter(
            this,
            TourRepositoryInjector.tourRepository(),
            UpdatersInjector.tourAssetManager(),
            SavingTourDeciderInjector.savingTourDecider(),
            HeaderStateInjector.headerStateRepository(),
            SavedTourRepositoryInjector.savedTourRepository(),
            ConverterInjector.fetchingTourIdToPoiConverter(),
            InAppNodeRepositoryInjector.inAppNodeRepository(),
            tourIdFrom(getIntent()));
    presenter.startPresenting();

    // Sends the screen view for this tour as soon as the screen is created.
    trackTourDetail();


    // When the tour configuration asks for the visited state to be reset for this tour, the
    // visited manager is cleared as this screen opens.
    if (RulesEngineInjector.jsTourConfiguration()
        .hasResetVisitedStateOnTourExit(AndroidDataSerializer.tourIdFrom(getIntent()))) {
      VisitedManagerInjector.visitedManager().clear();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Pairs with startPresenting in onCreate.
    presenter.stopPresenting();
  }

  @Override
  public void onPause() {
    super.onPause();

    // Undoes what the start click disabled and drops a starting-panel runnable that has not run
    // yet, so the screen is usable again on return. It also asks the data updaters to update this
    // tour.
    enableButtons();
    UpdatersInjector.dataUpdaters().updateTour(tourIdFrom(getIntent()));

    ViewUtils.setEnabled(true, startWrapperView, startLabelView, startIconView);
    handler.removeCallbacks(showStartingStateRunnable);
  }

  @Override
  public void onStop() {
    super.onStop();

    // Any running animation is cleared and the starting panel is pushed down by its own height, so
    // it begins hidden the next time the delayed runnable slides it in.
    startingWrapperView.clearAnimation();
    startingWrapperView.setTranslationY(startingWrapperView.getHeight());
  }

  /**
   * Takes a View so it can serve as a click handler; it opens ReaderActivity with the current
   * description text serialized into the intent.
   */
  public void onAccessibilityModeClick(View view) {
    Intent intent = new Intent(this, ReaderActivity.class);
    serializeText(intent, descriptionView.getText());
    startActivity(intent);
  }

  /**
   * Toggles between two positions. From the top, it scrolls so that the image's lower part, minus
   * the arrow, padding, header and status bar, lines up under the header. From anywhere else, it
   * scrolls back to 0. For example, with a 900 px image, a 48 px arrow, 48 px padding (24 dp at
   * density 2), a 112 px header and a 50 px status bar, the target is 900 - 96 - 112 - 50 = 642.
   */
  public void onUpArrowClick(View view) {
    int destinationScroll;
    if (scrollView.getScrollY() == 0) {
      int padding = 2 * DimensionUtils.dpToPx(12);
      destinationScroll =
          this.imageView.getHeight()
              - (view.getHeight() + padding)
              - header.getHeight()
              - StatusBarManagerInjector.statusBarManager().getHeight();
    } else {
      destinationScroll = 0;
    }

    ObjectAnimator scrollAnimator =
        ObjectAnimator.ofInt(scrollView, "scrollY", destinationScroll).setDuration(500);
    scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    scrollAnimator.start();
  }

  /**
   * Locks the header buttons and the accessibility button while a tour is starting; enableButtons
   * undoes this.
   */
  private void disableButtons() {
    headerLeftButton.setEnabled(false);
    headerRightButton.setEnabled(false);
    accessibilityView.setEnabled(false);
  }

  private void enableButtons() {
    headerLeftButton.setEnabled(true);
    headerRightButton.setEnabled(true);
    accessibilityView.setEnabled(true);
  }

  /**
   * Every panel other than the given one is pushed down by PANEL_HEIGHT together over 250 ms, and
   * after that the given panel slides to translation 0. A view that is not one of the five leaves
   * all of them hidden.
   */
  private void replaceBottomButton(View showing) {
    List<View> views =
        asList(
            preparingWrapperView,
            downloadWrapperView,
            downloadingWrapperView,
            startWrapperView,
            purchaseWrapperView);

    List<Animator> translatingAnimators = new ArrayList<>();
    for (View current : views) {
      if (current != showing) {
        translatingAnimators.add(ObjectAnimator.ofFloat(current, View.TRANSLATION_Y, PANEL_HEIGHT));
      }
    }

    AnimatorSet translatingAnimator = new AnimatorSet().setDuration(250);
    translatingAnimator.playTogether(translatingAnimators);

    ObjectAnimator showingAnimator =
        ObjectAnimator.ofFloat(showing, View.TRANSLATION_Y, 0).setDuration(250);

    // Cancelling the previous sequence first stops a quick run of panel changes from leaving two
    // animations fighting over the same panels.
    animatorSet.cancel();
    animatorSet = new AnimatorSet();
    animatorSet.playSequentially(translatingAnimator, showingAnimator);
    animatorSet.start();
  }

  /**
   * The button appears only when the tour configuration enables accessibility. Its label is "AA",
   * with the first letter at 14 dip and the second at 18 dip, because the second AbsoluteSizeSpan
   * argument makes the sizes density-independent.
   */
  @Override
  public void displayAccessibilityButton() {
    boolean hasAccessibility =
        RulesEngineInjector.jsTourConfiguration()
            .hasAccessibility(AndroidDataSerializer.tourIdFrom(getIntent()));
    if (hasAccessibility) {
      accessibilityView.setVisibility(View.VISIBLE);

      SpannableStringBuilder builder = new SpannableStringBuilder();
      builder.append("AA");
      builder.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      builder.setSpan(new AbsoluteSizeSpan(18, true), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      UiTextView labelView = findViewById(R.id.accessibility_label);
      labelView.setGravity(Gravity.CENTER);
      labelView.setText(builder);
    }
  }

  @Override
  public void displayDescription(String description) {
    descriptionView.setText(htmlToSpanned(description));
  }

  @Override
  public void displayPreparingState() {
    replaceBottomButton(preparingWrapperView);
  }

  @Override
  public void displayDownloadButton(long totalSize) {
    // The byte total is turned into the button label by the injected converter before the panel is
    // shown.
    downloadLabelView.setText(sizeToDownloadLabel.convert(totalSize));
    replaceBottomButton(downloadWrapperView);
  }

  @Override
  public void displayDownloadErrorState() {
    // Only records a Matomo event under the tour's path; the bottom panel is left as it is.
    EventBuilder event =
        TrackHelper.track().event("tour:details", "download_error");
    event.path("/tour/detail/" + tourIdFrom(getIntent()));//refer to the tour
    event.with(MatmotoClient.matomoTracker());
  }

  @Override
  public void displayDownloadingState(long downloaded, long totalSize) {
    // Progress is the fraction downloaded, for example 30 of 120 gives 0.25. Because the division
    // is in float, a total size of 0 yields NaN or infinity instead of throwing.
    downloadingProgressView.setProgressWithAnimation(downloaded / (float) totalSize);

    // The panel switch runs only while the downloading panel's translation equals its own height.
    // Once the panel is shown, later progress updates change only the indicator and do not restart
    // the panel animation.
    if ((int) downloadingWrapperView.getTranslationY() == downloadingWrapperView.getHeight()) {
      replaceBottomButton(downloadingWrapperView);
    }
  }

  @Override
  public void displayHeader(String title, String subject) {
    // The header title combines the styled title and subject as title and subtitle indentation
    // levels; the in-page title and subject views get the plain converted HTML.
    TextStyle titleStyle =
        calvazaUiRetriever().getTextStyle("template.mobile2.tours.detail.screen.header.title.text.style");
    TextStyle subjectStyle =
        calvazaUiRetriever().getTextStyle("template.mobile2.tours.detail.screen.header.subject.text.style");

    SpannableStringBuilder builder = new SpannableStringBuilder();
    appendTo(builder, htmlToSpanned(title), titleStyle, IndentationLevel.TITLE);
    appendTo(builder, htmlToSpanned(subject), subjectStyle, IndentationLevel.SUBTITLE);

    headerTitleView.setText(builder);
    titleView.setText(htmlToSpanned(title));
    subjectView.setText(htmlToSpanned(subject));
  }

  @Override
  public void displayImage(String image) {
    // The default placeholder is set before loading, so the view shows it until the image arrives.
    imageView.useDefaultPlaceholder();
    imageView.load(image);
  }

  @Override
  public void displayMainActionButton(String tour) {
    actionView.setVisibility(View.VISIBLE);
    // Both action views are bound to the same tour id and value, so the detached copy matches the
    // inline one when it is shown.
    actionView.bind(AndroidDataSerializer.tourIdFrom(getIntent()), tour);
    detachedActionView.bind(AndroidDataSerializer.tourIdFrom(getIntent()), tour);
  }

  @Override
  public void displayPlayer(PlayerData tour) {
    playerView.setVisibility(View.VISIBLE);

    // One converted TrackData is shared by the inline player and the detached player.
    TrackData tourData = playerDataToTrackDataConverter.convert(tour);
    playerView.attachTrackData(tourData);
    detachedPlayerView.attachTrackData(tourData);
  }

  @Override
  public void displaySaveTour(boolean saved) {
    // The switch state is set first, then the switch and hint scale up from the 0 they were given
    // in onCreate.
    saveTourSwitch.setChecked(saved);

    AnimatorSet scaleAnimator = new AnimatorSet();
    scaleAnimator.playTogether(
        ObjectAnimator.ofFloat(saveTourSwitch, View.SCALE_X, 1),
        ObjectAnimator.ofFloat(saveTourSwitch, View.SCALE_Y, 1),
        ObjectAnimator.ofFloat(saveTourHint, View.SCALE_X, 1),
        ObjectAnimator.ofFloat(saveTourHint, View.SCALE_Y, 1));
    scaleAnimator.setDuration(250);
    scaleAnimator.start();
  }

  @Override
  public void displayStartButton() {
    replaceBottomButton(startWrapperView);
  }

  @Override
  public void displayPurchaseButton(Sku productDetail) {
    // The SKU is kept for the purchase click. The label is changed only when the template text
    // exists, with the price put into its first placeholder.
    sku = productDetail;

    String priceStyledPrice =
        calvazaUiRetriever()
            .getText("template.mobile2.tours.start.button.purchase.text.content");
    if (priceStyledPrice != null) {
      purchaseLabelView.setText(
          HtmlUtils.formatFirstOccurrence(priceStyledPrice, productDetail.getPrice()));
    }

    replaceBottomButton(purchaseWrapperView);
  }

  @Override
  public void onBackPressed() {
    // Back navigation is ignored while the header's left button is not visible.
    if (headerLeftButton.getVisibility() == View.VISIBLE) {
      super.onBackPressed();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // If item was successfully purchased
    if (requestCode == PURCHASE_REQUEST_CODE && resultCode == RESULT_OK) {
      // Only a successful result for this screen's purchase request code notifies the presenter.
      presenter.onItemPurchased();
    }
  }

  /**
   * Hands the download to the presenter and then records a download_begin event for this tour.
   */
  public class OnDownloadTourClickListener implements OnClickListener {
    private OnDownloadTourClickListener() {}

    @Override
    public void onClick(View v) {
      presenter.onDownloadButtonClick();
      EventBuilder event =
              TrackHelper.track().event("tour:details", "download_begin");
      event.path("/tour/detail/" + tourIdFrom(getIntent()));//refer to the tour
      event.with(MatmotoClient.matomoTracker());
    }
  }

  public class OnPurchaseTourClickListener implements OnClickListener {
    private OnPurchaseTourClickListener() {}

    @Override
    public void onClick(View v) {
      if (sku != null) {
        // Any earlier purchase subscription is disposed before a new one replaces it, so repeated
        // taps keep only one live subscription.
        purchaseDisposable.dispose();
        purchaseDisposable =
            billingManager
                .purchaseSku(sku.getIdentifier()) //get PendingIntent
                .subscribe(
                    new Consumer<PendingIntent>() {
                      @Override
                      public void accept(PendingIntent pendingIntent) {
                        try {
                          // The pending intent from the billing manager is launched for a result
                          // under PURCHASE_REQUEST_CODE, which brings the outcome back to
                          // onActivityResult.
                          startIntentSenderForResult(
                              pendingIntent.getIntentSender(), PURCHASE_REQUEST_CODE, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {

                        }
                      }
                    },
                        Functions.ON_ERROR_MISSING);
      }
    }
  }

  /**
   * Disables the start controls and the header and accessibility buttons, and shows the starting
   * progress. It schedules the starting panel to slide in after one second and sends a start-tour
   * event to the rules engine, then records a tour_begin event. onPause undoes the disabling and
   * the pending slide.
   */
  public class OnStartTourClickListener implements OnClickListener {
    private OnStartTourClickListener() {}

    @Override
    public void onClick(View v) {
      ViewUtils.setEnabled(false, startWrapperView, startLabelView, startIconView);
      handler.postDelayed(showStartingStateRunnable, TimeUnit.SECONDS.toMillis(1));
      rulesEngine.send(TourEventFactory.startTourEvent(tourIdFrom(getIntent())));
      disableButtons();

      startingProgressView.setVisibility(View.VISIBLE);
      EventBuilder event =
              TrackHelper.track().event("tour:details", "tour_begin");
      event.path("/tour/detail/" + tourIdFrom(getIntent()));//refer to the tour
      event.with(MatmotoClient.matomoTracker());
    }
  }

  /**
   * Passes each new switch state to the presenter, including changes made by setChecked in
   * displaySaveTour.
   */
  public class OnSaveTourCheckChangeListener implements OnCheckedChangeListener {
    private OnSaveTourCheckChangeListener() {}

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
      presenter.onSavingTourStateChanged(b);
    }
  }

  public class UpdatingHeaderAlphaScrollListener
      implements ViewTreeObserver.OnScrollChangedListener {
    private UpdatingHeaderAlphaScrollListener() {}

    @Override
    public void onScrollChanged() {
      // The fade runs between two scroll offsets: the image height, and the title's top, each
      // minus the header and status bar heights. The coefficient from percentageFor is applied as
      // alpha to the header background colour, the background view and the status bar colour.
      int firstHeight =
          imageView.getHeight()
              - header.getHeight()
              - StatusBarManagerInjector.statusBarManager().getHeight();
      float coefficient =
          percentageFor(
              scrollView.getScrollY(),
              firstHeight,
              titleView.getTop() - header.getHeight() - StatusBarManagerInjector.statusBarManager().getHeight());

      int targetBackgroundColor =
          alphaOn(coefficient, headerManager().configuration().backgroundColor());
      header.setBackgroundColor(targetBackgroundColor);
      headerBackground.setAlpha(coefficient);

      int newColor = alphaOn(coefficient, headerManager().configuration().statusBarColor());
      StatusBarManagerInjector.statusBarManager().setColor(TourDetailActivity.this, newColor);
    }
  }

  public class ParallaxScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    private ParallaxScrollListener() {}

    @Override
    public void onScrollChanged() {
      // The image moves by half its height times the scroll percentage over the range from 0 to
      // the image height less the header; a percentage of 0.5 on an 800 px image moves it 200 px.
      float percentage =
          percentageFor(
              scrollView.getScrollY(),
              0,
              imageView.getHeight() - header.getHeight());
      float parallax = imageView.getHeight() * percentage / 2;
      imageView.setTranslationY(parallax);
    }
  }

  public class MovingInHeaderTitleScrollListener
      implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * Records whether the title was last animated in, so each threshold crossing starts exactly
     * one animation instead of one per scroll event.
     */
    boolean isDisplayed = false;
    private boolean hasBeenInitialized;

    private MovingInHeaderTitleScrollListener() {}

    @Override
    public void onScrollChanged() {
      // The title is hidden lazily on the first callback, which the pre-draw pass triggers once
      // layout has given the title a height to move by.
      if (!hasBeenInitialized) {
        hasBeenInitialized = true;
        headerTitleView.setAlpha(0);
        headerTitleView.setTranslationY(-headerTitleView.getHeight());
      }

      // The title shows once the scroll reaches the image's bottom edge less the header and status
      // bar heights.
      int displayThreshold =
          imageView.getBottom() - header.getHeight() - StatusBarManagerInjector.statusBarManager().getHeight();
      if (scrollView.getScrollY() >= displayThreshold) {
        if (!isDisplayed) {
          isDisplayed = true;
          headerTitleView.animate().alpha(1).translationY(0).setDuration(250).start();
        }
      } else {
        if (isDisplayed) {
          isDisplayed = false;
          headerTitleView
              .animate()
              .alpha(0)
              .translationY(-headerTitleView.getHeight())
              .setDuration(250)
              .start();
        }
      }
    }
  }

  public class RotatingArrowScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    private RotatingArrowScrollListener() {}

    @Override
    public void onScrollChanged() {
      // The arrow turns to 180 degrees once the view is scrolled and back to 0 at the top. The
      // rotation checks stop a new animator from starting on every scroll event while one is
      // already moving the arrow.
      if (scrollView.getScrollY() > 0) {
        if (upArrowView.getRotation() == 0) {
          ObjectAnimator rotationAnimator =
              ObjectAnimator.ofFloat(upArrowView, View.ROTATION, 180);
          rotationAnimator.setInterpolator(
              new FastOutSlowInInterpolator());
          rotationAnimator.start();
        }
      } else {
        if (upArrowView.getRotation() != 0) {
          ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(upArrowView, View.ROTATION, 0);
          rotationAnimator.setInterpolator(
              new FastOutSlowInInterpolator());
          rotationAnimator.start();
        }
      }
    }
  }


  /**
   * Sends one screen view with the tour id as the content piece and the title, and the app
   * language as the language parameter. Passing the language through a Locale normalizes its case.
   * A Sentry breadcrumb is also added naming the loaded tour.
   */
  private  void trackTourDetail() {
    String tourID = AndroidDataSerializer.tourIdFrom(getIntent());
    // Screen view carrying the tour id and the language as custom dimensions
    TrackMe customD = new TrackMe();
    customD.set(QueryParams.CONTENT_PIECE, tourID);
    customD.set(QueryParams.LANGUAGE, new Locale(LocaleRepositoryInjector.localeRepository().getLanguage()).getLanguage());
    TrackHelper session = TrackHelper.track(customD);
    Screen screenView = session.screen("/tour/detail");
    screenView.title(tourID);
    screenView.with(MatmotoClient.matomoTracker());
    Sentry.addBreadcrumb( "User load tour :"+tourID);

  }
}

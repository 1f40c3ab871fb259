/*
 * Shows the detail screen of one point of interest in a tour, using the tour and poi ids read from
 * the launching Intent. onCreate finds the views, wires click handlers and one composite scroll
 * listener, then builds a PoiDetailPresenter and starts it. The presenter then calls the display
 * methods, which fill in and reveal parts of the page. The scroll listeners all read the same
 * scroll view, pager and header: they animate the header, title, arrow and pager while scrolling,
 * and pair the inline player and main action with detached copies. User actions become rules
 * engine events, and screen views and clicks are tracked with Matomo.
 */
package io.calvaza.app.activities;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import org.matomo.sdk.extra.TrackHelper.Screen;

import org.matomo.sdk.extra.TrackHelper.EventBuilder;

import org.matomo.sdk.extra.TrackHelper;

import org.matomo.sdk.TrackMe;

import org.matomo.sdk.QueryParams;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.sentry.Sentry;
import io.calvaza.android.common.Converter;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.player.audio.view.PlayerView;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.statistics.activities.EventAttributesProvider;
import io.calvaza.android.statistics.activities.WithScreenEvent;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.fragments.PoiBottomMenuFragment;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.SyncSlideshow;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.presenters.poi.PoiDetailPresenter;
import io.calvaza.app.mvp.views.PoiDetailView;
import io.calvaza.app.system.MatmotoClient;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.action.UiActionView;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.listeners.scroll.KeepingViewVisibleScrollListener;
import io.calvaza.app.views.media.AssetImagePager;
import io.calvaza.app.views.relations.RelatedPoiRecyclerView;
import io.calvaza.app.views.textview.IndentationLevel;
import io.calvaza.app.views.textview.UiTextView;
import io.calvaza.app.views.textview.collapsible.CollapsibleTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static android.animation.ObjectAnimator.ofFloat;
import static android.animation.ObjectAnimator.ofInt;
import static io.calvaza.android.common.utils.ListUtils.convertList;
import static io.calvaza.android.common.utils.ListUtils.isEmpty;
import static io.calvaza.android.rulesengine.engine.factory.events.MediaEventFactory.selectMediaEvent;
import static io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory.locateBookmarkEvent;
import static io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory.locateStopEvent;
import static io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory.selectListBookmarkEvent;
import static io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory.selectListStopEvent;
import static io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory.selectNextStopEvent;
import static io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory.selectPreviousStopEvent;
import static io.calvaza.android.rulesengine.engine.utils.EventFactoryUtils.paramWithPid;
import static io.calvaza.android.ui.CalvazaUi.calvazaUiRetriever;
import static io.calvaza.android.utils.AnimUtils.alphaOn;
import static io.calvaza.android.utils.DimensionUtils.dpToPx;
import static io.calvaza.android.utils.HtmlUtils.htmlToSpanned;
import static io.calvaza.app.injectors.ConverterInjector.assetUriToMediaConverter;
import static io.calvaza.app.injectors.ConverterInjector.htmlToRawTextConverter;
import static io.calvaza.app.injectors.ConverterInjector.playerDataToTrackDataConverter;
import static io.calvaza.app.injectors.HeaderStateInjector.headerStateRepository;
import static io.calvaza.app.injectors.MapManagerInjector.mapManager;
import static io.calvaza.app.injectors.deciders.BottomMenuDeciderInjector.poiBottomMenuDecider;
import static io.calvaza.app.injectors.jsrules.JsComponentInjector.tourDecidingManager;
import static io.calvaza.app.injectors.jsrules.RulesEngineInjector.jsTourConfiguration;
import static io.calvaza.app.injectors.jsrules.RulesEngineInjector.rulesEngine;
import static io.calvaza.app.injectors.managers.VisitedManagerInjector.visitedManager;
import static io.calvaza.app.injectors.repository.LocaleRepositoryInjector.localeRepository;
import static io.calvaza.app.injectors.repository.SyncSlideshowRepositoryInjector.syncSlideshowRepository;
import static io.calvaza.app.injectors.repository.TourRepositoryInjector.poiRepository;
import static io.calvaza.app.injectors.repository.TourRepositoryInjector.relationRepository;
import static io.calvaza.app.injectors.system.StatusBarManagerInjector.statusBarManager;
import static io.calvaza.app.injectors.views.HeaderManagerInjector.poiDetailHeaderManager;
import static io.calvaza.app.mvp.bean.system.DeviceOrientation.PORTRAIT;
import static io.calvaza.app.utils.AndroidDataSerializer.isBookmarkRelated;
import static io.calvaza.app.utils.AndroidDataSerializer.poiIdFrom;
import static io.calvaza.app.utils.AndroidDataSerializer.tourIdFrom;
import static io.calvaza.app.utils.AndroidDataSerializer.unitDescriptorFrom;
import static io.calvaza.app.utils.EdgeToEdgeHelper.applyBottomInsetsAsMargin;
import static io.calvaza.app.utils.EdgeToEdgeHelper.applyTopInsetsAsMargin;
import static io.calvaza.app.utils.HtmlUtils.appendTo;
import static io.calvaza.app.utils.ViewTreeUtils.applyRatio;
import static io.calvaza.app.utils.ViewTreeUtils.keepTopScrollPosition;
import static io.calvaza.app.utils.ViewTreeUtils.translateDetachedView;
import static io.calvaza.app.views.listeners.CompositeOnScrollChangedListener.compositeOnScrollChangedListener;
import static io.calvaza.app.views.listeners.SendEventClickListener.sendEventOnClick;
import static io.calvaza.app.views.listeners.scroll.OrientationConditioningOnScrollChangedListener.orientationConditioningScrollListener;

/**
 * Activity that acts as the presenter's view and supplies event attributes; it is tagged for a
 * poi:detail screen event and for LockingOrientationLifecycleCallback.
 */
@WithScreenEvent(screenName = "poi:detail")
@LockingOrientationLifecycleCallback.LockingOrientation
public class PoiDetailActivity extends BaseActivity implements PoiDetailView, EventAttributesProvider {

    /**
     * Uses the same poi:detail screen name as the annotation; displayPlayer gives the one
     * converted TrackData to both players.
     */
    private final Converter<PlayerData, TrackData> playerDataToTrackDataConverter = playerDataToTrackDataConverter("poi:detail");
    private final RulesEngine rulesEngine = rulesEngine();

    /**
     * Created and started at the end of onCreate, and stopped in onDestroy.
     */
    private PoiDetailPresenter presenter;
    private View upArrowView;
    private ViewGroup header;
    private View headerBackground;
    private TextView headerTitleView;
    private AssetImagePager pager;
    private ScrollView scrollView;
    /**
     * Each detached view is bound with the same data as its inline twin and is paired with it by a
     * KeepingViewVisibleScrollListener.
     */
    private PlayerView playerView, detachedPlayerView;
    private UiActionView actionView, detachedActionView;
    private TextView spatialView, titleView, subjectView;
    private CollapsibleTextView descriptionView;
    private View descriptionBottomSpacerView;
    private View pagerPlaceHolder, previousButton, nextButton, continueTourView;
    /**
     * Composite built in onCreate; it is passed to keepTopScrollPosition again in
     * displayRelatedPois.
     */
    private OnScrollChangedListener scrollListener;
    private UiTextView relatedPoiTitle;
    private RelatedPoiRecyclerView poiRecyclerView;
    private LinearLayout accessibilityView;
    private View bottomBar;
    private View locatePoiView;
    private View nextPoiView;
    private View previousPoiView;
    private View headerRightButton;
    /**
     * Index-aligned with the pager's items once displayMedias runs; before that a pager selection
     * sends an empty list.
     */
    private List<Media> medias = new ArrayList<>();
    /**
     * Needs the Intent's tour and poi ids, so it is built in onCreate instead of as a field
     * initializer.
     */
    private Converter<AssetUri, Media> assetUriToMediaConverter;
    /**
     * Set only when displaySyncSlideshow gets a first slide with an image; while it is non-null,
     * pager taps open SyncSlideshowActivity instead of sending a media event.
     */
    private SyncSlideshow syncSlideshow;

    /**
     * Order matters here: every view is found before the scroll listeners are built and fired
     * once, and the presenter starts last so its display callbacks find all view fields assigned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_poi_details);

        // The converter is tied to this tour and poi, so converted media carry those ids.
        assetUriToMediaConverter = assetUriToMediaConverter(tourIdFrom(getIntent()), poiIdFrom(getIntent()));

        header = findViewById(R.id.header);
        headerBackground = findViewById(R.id.zw_header_background);
        headerRightButton = findViewById(R.id.right_btn);
        headerRightButton.setOnClickListener(v -> onOverflowMenuClick());
        scrollView = findViewById(R.id.scroll_view);
        upArrowView = findViewById(R.id.poi_detail_iv_up_arrow);
        pagerPlaceHolder = findViewById(R.id.pager_placeHolder);
        previousButton = findViewById(R.id.zw_view_header_btn_previous);
        nextButton = findViewById(R.id.zw_view_header_btn_next);
        pager = findViewById(R.id.pager);
        // The pager drives the circle indicator and the previous/next header buttons; its
        // selections go to onPagerItemSelectedListener.
        pager.attachIndicator(findViewById(R.id.view_pager_header_circle_indicator));
        pager.attachNavigationButtons(previousButton, nextButton);
        pager.setOnItemSelectedListener(onPagerItemSelectedListener);
        headerTitleView = header.findViewById(R.id.header_title);
        spatialView = findViewById(R.id.spatial);
        titleView = findViewById(R.id.title);
        subjectView = findViewById(R.id.subject);
        descriptionView = findViewById(R.id.description);
        // Tapping the description opens the full text in ReaderActivity.
        descriptionView.setOnClickListener(this::onAccessibilityModeClick);
        descriptionBottomSpacerView = findViewById(R.id.spacer);
        playerView = findViewById(R.id.player);
        detachedPlayerView = findViewById(R.id.player_detached);
        actionView = findViewById(R.id.main_action);
        detachedActionView = findViewById(R.id.main_action_detached);
        continueTourView = findViewById(R.id.continueTour);
        continueTourView.setOnClickListener(this::continueTour);
        relatedPoiTitle = findViewById(R.id.relatedContent_title);
        poiRecyclerView = findViewById(R.id.poi_recyclerView);
        poiRecyclerView.setOnItemSelectedListener(onRelatedPoiSelectedListener);
        accessibilityView = findViewById(R.id.accessibility);

        // The first five listeners are wrapped with PORTRAIT by
        // orientationConditioningScrollListener. The header is given to both keeping listeners
        // only when the header configuration is overlay, and null otherwise.
        scrollListener = compositeOnScrollChangedListener(
                // Arrow rotation
                orientationConditioningScrollListener(PORTRAIT, new RotatingArrowScrollListener()),
                // Header background alpha
                orientationConditioningScrollListener(PORTRAIT, new UpdatingHeaderAlphaScrollListener()),
                // Moving out the page indicator
                orientationConditioningScrollListener(DeviceOrientation.PORTRAIT, new MovingOutPagerIndicatorScrollListener()),
                // Moving in header Title
                orientationConditioningScrollListener(PORTRAIT, new MovingInHeaderTitleScrollListener()),
                // Translating pager
                orientationConditioningScrollListener(PORTRAIT, new TranslatingPagerScrollListener()),
                // Player
                new KeepingViewVisibleScrollListener(
                        scrollView,
                        headerManager().configuration().isOverlay() ? header : null,
                        playerView,
                        detachedPlayerView),
                // Main action
                new KeepingViewVisibleScrollListener(
                        scrollView,
                        headerManager().configuration().isOverlay() ? header : null,
                        actionView,
                        detachedActionView) {
                    // While the player is visible, the main action's keeping listener is disabled,
                    // so the player's pair takes priority over the action's pair.
                    @Override
                    public boolean isEnabled() {
                        return super.isEnabled() && playerView.getVisibility() != View.VISIBLE;
                    }
                });

        // trigger initial update
        scrollListener.onScrollChanged();
        // From now on, every scroll of the scroll view runs each listener in the composite, in the
        // order listed above.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        // The second view is looked up by a raw resource id; the same id gets the top inset margin
        // near the end of onCreate.
        applyRatio(scrollView, findViewById(2131362396));

        // Enforce translation on view tree change
        keepTopScrollPosition(scrollView, scrollListener);

        // Matches the listeners above: the detached views are positioned against the header only
        // in overlay mode.
        if (headerManager().configuration().isOverlay()) {
            translateDetachedView(scrollView, header, detachedPlayerView, detachedActionView);
        }

        bottomBar = findViewById(R.id.bottom_bar);
        locatePoiView = findViewById(R.id.locate_poi_container);
        previousPoiView = findViewById(R.id.previous_poi_container);
        nextPoiView = findViewById(R.id.next_poi_container);

        // The previous and next buttons send stop events for this poi. The locate button sends a
        // bookmark or stop event depending on the Intent's bookmark flag, the same choice used for
        // related pois.
        sendEventOnClick(previousPoiView, selectPreviousStopEvent(poiIdFrom(getIntent())));
        sendEventOnClick(nextPoiView, selectNextStopEvent(poiIdFrom(getIntent())));
        if (isBookmarkRelated(getIntent()))
            sendEventOnClick(locatePoiView, locateBookmarkEvent(poiIdFrom(getIntent())));
        else
            sendEventOnClick(locatePoiView, locateStopEvent(poiIdFrom(getIntent())));

        // The presenter gets this activity as its view, together with repositories, managers and
        // the poi, tour and unit ids from the Intent.
        presenter = new PoiDetailPresenter(
                this,
                mapManager(),
                poiRepository(),
                relationRepository(),
                syncSlideshowRepository(),
                poiBottomMenuDecider(poiIdFrom(getIntent())),
                unitDescriptorFrom(getIntent()),
                poiIdFrom(getIntent()),
                htmlToRawTextConverter(),
                visitedManager(),
                tourIdFrom(getIntent()),
                tourDecidingManager());
        // Display callbacks may come from here on; every view they touch has been assigned above.
        presenter.startPresenting();

        // For tour "t1" and poi "p9" the path is "/tour/t1/poi/detail/p9", the same path the click
        // events below use.
        String screenName = "/tour" + "/" + tourIdFrom(getIntent()) + "/poi" + "/detail" + "/" + poiIdFrom(getIntent());
        screenHit("Detail Poi", screenName);

        String userLoadProject = "User load poi :" + poiIdFrom(getIntent());
        // Leaves a Sentry breadcrumb with the poi id, so later error reports show which poi was
        // loaded.
        Sentry.addBreadcrumb(userLoadProject);

        // Edge-to-edge: the bottom bar and the continue button are lifted by the bottom system
        // inset, and the ratio view is pushed down by the top inset.
        applyBottomInsetsAsMargin(bottomBar);
        applyBottomInsetsAsMargin(continueTourView);
        applyTopInsetsAsMargin(findViewById(2131362396));

        // The status bar takes its color from the current header configuration.
        int statusBarColor = headerManager().configuration().statusBarColor();
        statusBarManager().setColor(this, statusBarColor);
    }

    // Tracks the screen view with the poi, interaction and language as parameters
    private void screenHit(String title, String screenName) {
        // Content piece and content name both carry the poi id, and the interaction is always
        // "Show". The language goes through Locale, so a stored "EN" is sent as "en".
        TrackMe trackMe = new TrackMe();
        trackMe.set(QueryParams.CONTENT_PIECE, poiIdFrom(getIntent()));
        trackMe.set(QueryParams.CONTENT_INTERACTION, "Show");
        trackMe.set(QueryParams.CONTENT_NAME, poiIdFrom(getIntent()));
        trackMe.set(QueryParams.LANGUAGE, new Locale(localeRepository().getLanguage()).getLanguage());
        TrackHelper trackHelper = TrackHelper.track(trackMe);
        Screen screenBuilder = trackHelper.screen(screenName);
        screenBuilder.title(title);
        // with(tracker) is the call that submits the built screen hit; the builder steps before it
        // only set fields.
        screenBuilder.with(MatmotoClient.matomoTracker());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is stopped after the base teardown so it stops calling back into a
        // destroyed screen.
        presenter.stopPresenting();
    }

    @Override
    public String[] getEventAttributes() {
        // Poi id first, then tour id.
        return new String[]{
                poiIdFrom(getIntent()),
                tourIdFrom(getIntent())
        };
    }

    @Override
    public HeaderManager headerManager() {
        // Not cached: each call asks for the header manager again, picking the variant by whether
        // the header state repository reports an image match. onCreate and every header-alpha
        // scroll event call it.
        return poiDetailHeaderManager(headerStateRepository().hasImageMatch());
    }

    @Override
    public void displayBottomBar(boolean showNavigationBar, boolean showLocate, boolean showNext, boolean showPrevious) {
        // When showNavigationBar is false nothing changes, so the three buttons keep their current
        // visibility; the bar itself is never hidden here.
        if (showNavigationBar) {
            locatePoiView.setVisibility(showLocate ? View.VISIBLE : View.GONE);
            nextPoiView.setVisibility(showNext ? View.VISIBLE : View.GONE);
            previousPoiView.setVisibility(showPrevious ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void displayAccessibilityButton() {
        // The button is only revealed when the tour's JS configuration enables accessibility.
        if (jsTourConfiguration().hasAccessibility(tourIdFrom(getIntent()))) {
            accessibilityView.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Two "A"s of rising size: span 0..1 is 14dp and span 1..2 is 18dp (the true flag
            // means dip units).
            builder.append("AA");
            builder.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(18, true), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView text = findViewById(R.id.text_accessibility);
            text.setGravity(Gravity.CENTER);
            text.setText(builder);

        }
    }

    @Override
    public void displayRelatedPois(List<RelatedPoiItem> items) {
        // The title and subtitle come from UI template texts, trimmed and styled, and stacked at
        // TITLE and SUBTITLE indentation.
        SpannableStringBuilder relationTitle = new SpannableStringBuilder();
        appendTo(
                relationTitle,
                HtmlUtils.htmlToTrimmedSpanned(
                        calvazaUiRetriever().getText("template.mobile2.pois.detail.screen.association.title.text.content")),
                calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.association.title.text.style"),
                IndentationLevel.TITLE);
        appendTo(
                relationTitle,
                HtmlUtils.htmlToTrimmedSpanned(
                        calvazaUiRetriever().getText("template.mobile2.pois.detail.screen.association.subtitle.text.content")),
                calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.association.subtitle.text.style"),
                IndentationLevel.SUBTITLE);
        relatedPoiTitle.setText(relationTitle);

        // As in onCreate, the translations are enforced again before the list items change the
        // view tree's height.
        keepTopScrollPosition(scrollView, scrollListener);

        poiRecyclerView.initLayoutManageAndSetItems(items);

        relatedPoiTitle.setVisibility(View.VISIBLE);
        poiRecyclerView.setVisibility(View.VISIBLE);
        // The spacer is shown only together with the related pois, to separate them from the
        // description.
        descriptionBottomSpacerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayDescription(String content) {
        descriptionView.setText(htmlToSpanned(content));
    }

    @Override
    public void displayContinueTour() {
        // Keeps the other padding and adds 70dp at the bottom, so the end of the content can
        // scroll clear of the continue-tour view.
        scrollView.setPadding(
                scrollView.getPaddingLeft(),
                scrollView.getPaddingTop(),
                scrollView.getPaddingRight(),
                dpToPx(70));
        // continueTourView was given the bottom inset margin in onCreate.
        continueTourView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayMainActionButton(String title, String description) {
        // Only the inline action is made visible; the detached copy is bound with the title alone,
        // and its visibility is left to the keeping listener.
        actionView.setVisibility(View.VISIBLE);
        actionView.bind(poiIdFrom(getIntent()), description, title);
        detachedActionView.bind(poiIdFrom(getIntent()), title);
    }

    @Override
    public void displayMedias(List<AssetUri> assetUris) {
        // With no media the placeholder is shown. Otherwise it is set INVISIBLE, which hides it
        // but keeps its layout space.
        boolean medialListIsEmpty = isEmpty(assetUris);
        pagerPlaceHolder.setVisibility(medialListIsEmpty ? View.VISIBLE : View.INVISIBLE);
        pager.setMediaUrls(assetUris);
        // Converted in the same order, so pager.getCurrentItem() indexes this list in the
        // selection listener.
        medias = convertList(assetUris, assetUriToMediaConverter);
    }

    @Override
    public void displayOverflowMenuButton() {
        headerRightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayPlayer(PlayerData playerData) {
        // Showing the inline player also disables the main action's keeping listener.
        playerView.setVisibility(View.VISIBLE);
        TrackData trackData = playerDataToTrackDataConverter.convert(playerData);
        playerView.attachTrackData(trackData);
        detachedPlayerView.attachTrackData(trackData);
    }

    @Override
    public void displaySpatial(String spatialData) {
        spatialView.setText(spatialData);
        spatialView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayHeader(String title, String subject) {
        // The header title combines title and subject in one styled text; the page body shows them
        // separately as plain spanned HTML.
        TextStyle titleStyle = calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.header.title.text.style");
        TextStyle subjectStyle = calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.header.subject.text.style");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendTo(builder, htmlToSpanned(title), titleStyle, IndentationLevel.TITLE);
        appendTo(builder, htmlToSpanned(subject), subjectStyle, IndentationLevel.SUBTITLE);
        headerTitleView.setText(builder);
        titleView.setText(htmlToSpanned(title));
        subjectView.setText(htmlToSpanned(subject));
    }

    @Override
    public void displaySyncSlideshow(SyncSlideshow syncSlideshow) {
        // Checks run in order, so an empty list never reaches get(0). If there is no usable first
        // image, only the placeholder is shown and syncSlideshow stays unset, so pager taps keep
        // sending media events.
        if (syncSlideshow.getSlides().isEmpty() ||
                syncSlideshow.getSlides().get(0) == null ||
                syncSlideshow.getSlides().get(0).getImageAssetUri() == null) {
            pagerPlaceHolder.setVisibility(View.VISIBLE);
            return;
        }
        this.syncSlideshow = syncSlideshow;
        pagerPlaceHolder.setVisibility(View.INVISIBLE);
        // Only the first slide's image goes into the pager.
        pager.setMediaUrls(Arrays.asList(syncSlideshow.getSlides().get(0).getImageAssetUri()));
    }

    /**
     * At the top, scrolls down until the visible pager part above the arrow sits just under header
     * and status bar; anywhere else, scrolls back to 0. Example: arrow 24px and dpToPx(12) = 36
     * give 96px of arrow space; a pager of 900 gives 804; minus a header of 168 and a status bar
     * of 72 gives a destination of 564.
     */
    public void onUpArrowClick(View view) {
        int destination = 0;
        if (scrollView.getScrollY() == 0) {
            int height = view.getHeight();
            int requiredMargin = dpToPx(12);
            int arrowSpaceHeight = height + 2 * requiredMargin;
            int pagerVisibleSpace = pager.getHeight() - arrowSpaceHeight;
            int topVisibleSpace = pagerVisibleSpace - header.getHeight() - statusBarManager().getHeight();
            destination = topVisibleSpace;
        }

        // Animates the scrollY property over 500ms, so the listeners keep updating during the
        // scroll.
        ObjectAnimator animator = ofInt(scrollView, "scrollY", destination).setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Fades the header background in as the pager scrolls under the header, and leaves it clear at
     * the top.
     */
    public class UpdatingHeaderAlphaScrollListener implements OnScrollChangedListener {
        private UpdatingHeaderAlphaScrollListener() {}

        @Override
        public void onScrollChanged() {
            int scrollY = scrollView.getScrollY();

            float percentage;
            if (scrollY <= 0) {
                percentage = 0f;
            } else {
                // The fade runs from the point where the pager's bottom meets the header to the
                // point where the title's top does; both points are measured below the status bar.
                int scrollStart = pager.getHeight() - header.getHeight() - statusBarManager().getHeight();
                int scrollEnd = titleView.getTop() - header.getHeight() - statusBarManager().getHeight();
                percentage = AnimUtils.percentageFor(scrollY, scrollStart, scrollEnd);
            }

            // Background alpha
            int color = alphaOn(percentage, headerManager().configuration().backgroundColor());
            // The same fraction sets both the header color's alpha and the background view's
            // opacity.
            header.setBackgroundColor(color);
            headerBackground.setAlpha(percentage);
        }
    }

    /**
     * Flips the up arrow to 180 degrees once the page is scrolled and back to 0 at the top. The
     * current rotation is checked so an animation starts only when the state changes, not on every
     * scroll event.
     */
    public class RotatingArrowScrollListener implements OnScrollChangedListener {
        private RotatingArrowScrollListener() {}

        @Override
        public void onScrollChanged() {
            if (scrollView.getScrollY() > 0) {
                if (upArrowView.getRotation() == 0) {
                    ObjectAnimator animator = ofFloat(upArrowView, "rotation", 180.0f);
                    animator.setInterpolator(new FastOutSlowInInterpolator());
                    animator.start();
                }
            } else {
                if (upArrowView.getRotation() != 0) {
                    ObjectAnimator animator = ofFloat(upArrowView, "rotation", 0.0f);
                    animator.setInterpolator(new FastOutSlowInInterpolator());
                    animator.start();
                }
            }
        }
    }

    /**
     * Slides the header title in once the subject has scrolled under the header, and out again
     * above that point.
     */
    public class MovingInHeaderTitleScrollListener implements OnScrollChangedListener {

        /**
         * Tracks the last animated state, so each 250ms animation runs only when the state
         * changes.
         */
        boolean isDisplayed = false;
        private boolean hasBeenInitialized;

        private MovingInHeaderTitleScrollListener() {}

        @Override
        public void onScrollChanged() {
            // On the first call it receives, the title is made transparent and lifted by its own
            // height; this is its hidden starting pose.
            if (!hasBeenInitialized) {
                hasBeenInitialized = true;
                headerTitleView.setAlpha(0);
                headerTitleView.setTranslationY(-headerTitleView.getHeight());
            }
            if (scrollView.getScrollY() >= subjectView.getBottom() - header.getHeight() - statusBarManager().getHeight()) {
                if (!isDisplayed) {
                    isDisplayed = true;
                    headerTitleView.animate()
                            .alpha(1)
                            .translationY(0)
                            .setDuration(250)
                            .start();
                }
            } else {
                if (isDisplayed) {
                    isDisplayed = false;
                    headerTitleView.animate()
                            .alpha(0)
                            .translationY(-headerTitleView.getWidth())
                            .setDuration(250)
                            .start();
                }
            }
        }
    }

    /**
     * Parallax: the pager moves down by up to half its height, and the placeholder and arrow
     * buttons move half as far while fading. Example: pager 800 and a fraction of 0.5 give a pager
     * shift of 200, a button shift of 100 and an alpha of 0.5.
     */
    public class TranslatingPagerScrollListener implements OnScrollChangedListener {
        private TranslatingPagerScrollListener() {}

        @Override
        public void onScrollChanged() {
            int scrollY = scrollView.getScrollY();
            int scrollEnd = pager.getHeight() - header.getHeight();
            // The fraction spans scrolling from 0 to pager height minus header height.
            float alpha = AnimUtils.percentageFor(scrollY, 0, scrollEnd);
            float translation = pager.getHeight() * alpha / 2;
            pager.setTranslationY(translation);
            ViewUtils.setTranslateY(translation / 2, pagerPlaceHolder, previousButton, nextButton);
            ViewUtils.setAlpha(1 - alpha, pagerPlaceHolder, previousButton, nextButton);
        }
    }

    /**
     * Fades the pager indicator as the pager scrolls away.
     */
    public class MovingOutPagerIndicatorScrollListener implements OnScrollChangedListener {
        private final View pagerIndicator;

        {
            // Runs in the instance initializer, during construction in onCreate, which happens
            // after setContentView.
            pagerIndicator = findViewById(R.id.view_pager_header_circle_indicator);
        }

        @Override
        public void onScrollChanged() {
            int scrollY = scrollView.getScrollY();
            int scrollEnd = pager.getHeight() - header.getHeight();
            // Same range as the pager translation, but passed from scrollEnd down to 0.
            float offset = AnimUtils.percentageFor(scrollY, scrollEnd, 0);

            pagerIndicator.setAlpha(offset);
        }
    }

    /**
     * Sends the poi's secondary-action event to the rules engine, then tracks a
     * navigation/continue_tour event on the poi detail path.
     */
    private void continueTour(View view) {
        rulesEngine.send(new Event("poiSecondaryAction", paramWithPid(poiIdFrom(getIntent()))));

        TrackHelper trackHelper = TrackHelper.track();
        EventBuilder event = trackHelper.event("navigation", "continue_tour");
        event.path("/tour" + "/" + tourIdFrom(getIntent()) + "/poi" + "/detail" + "/" + poiIdFrom(getIntent()));
        event.with(MatmotoClient.matomoTracker());
    }

    /**
     * Picks the bookmark or stop list event using the Intent flag, the same choice as for the
     * locate button.
     */
    private final OnItemSelectedListener<RelatedPoiItem> onRelatedPoiSelectedListener = new OnItemSelectedListener<RelatedPoiItem>() {
        @Override
        public void onItemSelected(View view, RelatedPoiItem relatedPoiItem, int position) {
            if (isBookmarkRelated(getIntent())) {
                rulesEngine.send(selectListBookmarkEvent(relatedPoiItem.getPoiId()));
            } else {
                rulesEngine.send(selectListStopEvent(relatedPoiItem.getPoiId()));
            }
        }
    };

    /**
     * The tapped position is ignored: the media event uses the pager's current item as an index
     * into medias.
     */
    private final OnItemSelectedListener<AssetUri> onPagerItemSelectedListener = new OnItemSelectedListener<AssetUri>() {
        @Override
        public void onItemSelected(View view, AssetUri assetUri, int position) {
            if (syncSlideshow != null) {
                Intent intent = new Intent(PoiDetailActivity.this, SyncSlideshowActivity.class);
                // The slideshow screen gets its data from the launching Intent, not from the
                // syncSlideshow field.
                AndroidDataSerializer.serializeSyncSlideshowData(intent, getIntent());
                startActivity(intent);
            } else {
                rulesEngine.send(selectMediaEvent(medias, pager.getCurrentItem()));
            }
        }
    };

    /**
     * Opens the reader with the description's current text, and tracks an accessibility/click
     * event before starting it.
     */
    public void onAccessibilityModeClick(View ac) {
        Intent intent = new Intent(PoiDetailActivity.this, ReaderActivity.class);
        AndroidDataSerializer.serializeText(intent, descriptionView.getText());

        TrackHelper trackHelper = TrackHelper.track();
        EventBuilder event = trackHelper.event("accessibility", "click");
        event.path("/tour" + "/" + tourIdFrom(getIntent()) + "/poi" + "/detail" + "/" + poiIdFrom(getIntent()));
        event.with(MatmotoClient.matomoTracker());
        startActivity(intent);
    }

    @Override
    public void onOverflowMenuClick() {
        // Opens the bottom menu for this tour and poi; the header's right button also calls this.
        PoiBottomMenuFragment.show(getSupportFragmentManager(), tourIdFrom(getIntent()), poiIdFrom(getIntent()));
    }
}

/*
 * Shows a tour's or bookmark's points of interest on a selectable map, with a snapping POI list, a
 * preview toolbar for routing, and following of the user's location. The activity builds its views
 * in onCreate and hands control to PoiMapPresenter, which calls back through the PoiMapView
 * methods (displayMap, focusOn, displayRoute and others). The activity sends user actions back to
 * the presenter or to the rules engine. The flags hasUserInteraction, initialTrackDone and
 * isInBackground are shared by the location broadcast receiver, the touch and click listeners and
 * the tracking methods, and they decide whether location updates recentre the map. The receiver is
 * registered in onStart and unregistered in onStop, and the map listeners are only attached once a
 * map finishes initialising.
 */
package io.calvaza.app.activities;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.sentry.Sentry;
import androidx.core.content.ContextCompat;
import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.map.MapViewProvider;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.listeners.CompositeMapWrapperListener;
import io.calvaza.android.map.listeners.NoOpMapWrapperListener;
import io.calvaza.android.map.models.MapObjects;
import io.calvaza.android.map.models.MapRoute;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.constants.SearchType;
import io.calvaza.app.converters.data.PoiMapItemToPoiIdArrayConverter;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.HeaderStateInjector;
import io.calvaza.app.injectors.MapManagerInjector;
import io.calvaza.app.injectors.MapSelectedPoiInjector;
import io.calvaza.app.injectors.RoutingInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.managers.RouteManagerInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.system.DeviceInspectorInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.data.UnitDescriptor;
import io.calvaza.app.mvp.bean.map.DetailedMap;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.bean.map.TileMap;
import io.calvaza.app.mvp.bean.map.routing.Level;
import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.inspectors.DeviceInspector;
import io.calvaza.app.mvp.presenters.poi.PoiMapPresenter;
import io.calvaza.app.mvp.views.PoiMapView;
import io.calvaza.app.system.MatmotoClient;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.utils.EdgeToEdgeHelper;
import io.calvaza.app.views.MessageDialogFragment;
import io.calvaza.app.views.PoiPreviewToolBar;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.listeners.OnItemFocusedListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.map.MapSelectorSpinner;
import io.calvaza.app.views.notification.toaster.PoiToaster;
import io.calvaza.app.views.poi.recyclerview.snapping.AbsSnappingPoiRecyclerView;
import io.calvaza.app.views.textview.IndentationLevel;
import io.calvaza.app.views.textview.UiTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.matomo.sdk.extra.TrackHelper.EventBuilder;
import org.matomo.sdk.extra.TrackHelper.Screen;
import org.matomo.sdk.extra.TrackHelper;

/**
 * Implements PoiMapView so the presenter can drive the screen, and the list, toolbar and toaster
 * listener interfaces so those widgets call straight back into this activity.
 */
@LockingOrientationLifecycleCallback.LockingOrientation
public class PoiMapActivity extends BaseActivity implements PoiMapView,
        OnItemSelectedListener<BasicPoi>,
        OnItemFocusedListener<BasicPoi>,
        View.OnClickListener,
        PoiPreviewToolBar.PoiPreviewToolBarListener,
        PoiToaster.PoiToasterListener {

    /**
     * Log tag used when zoomToFit throws; those failures are logged and otherwise ignored.
     */
    private static final String TAG = "POIMAPACTIVITY";
    // injected members
    private final RulesEngine rulesEngine;
    /**
     * Read once in onCreate; in landscape the explore toolbar is hidden.
     */
    private final DeviceInspector deviceInspector;

    /**
     * Turns each PoiMapItem into a map Marker when a map with locations is displayed.
     */
    private final Converter<PoiMapItem, Marker> poiMapItemToMarkerConverter;
    /**
     * Turns a map's TileMap into the provider passed to MapWrapperView.initWith in displayMap and
     * clearMarkers.
     */
    private final Converter<TileMap, MapViewProvider> tileMapToMapViewProviderConverter;
    private final Converter<String, SearchType> tourIdToSearchTypeConverter;
    private final Converter<List<PoiMapItem>, String[]> poiMapItemToPoiIdArrayConverter;
    /**
     * Turns routing levels into MapRoute objects for displayRoute.
     */
    private final Converter<List<Level>, List<MapRoute>> levelListToMapRouteConverter;

    // internal views
    private TextView headerTitleView;
    private View headerLeftButton;
    private MapWrapperView poiMap;
    private MapSelectorSpinner poiMapSelector;
    private View poiMapSelectorShadow;
    private AbsSnappingPoiRecyclerView poiRecyclerView;
    private PoiPreviewToolBar poiPreviewToolBar;
    private PoiMapPresenter presenter;
    private FrameLayout mapNavigationWrapper;
    private FrameLayout routeIndicatorWrapper;
    private UiTextView routeIndicatorTextView;
    private PoiToaster routePoiToaster;
    private View trackMeButton;
    private View unTrackMeButton;

    // internal data
    private final List<PoiMapItem> mapItems;
    /**
     * Translations read from the layout in onCreate before any animation runs; hideList animates
     * the list back to them, showList animates it to 0.
     */
    private float hiddenPagerXTranslation;
    /**
     * Vertical counterpart of hiddenPagerXTranslation, used by the same two animations.
     */
    private float hiddenPagerYTranslation;
    /**
     * When true, location broadcasts no longer notify the presenter or swap the tracking buttons.
     * It is set by touching the map selector, by the untrack button and by a POI id in the intent,
     * and cleared by trackMeActivation and onRouteClicked.
     */
    private boolean hasUserInteraction;
    /**
     * Guards the one-time automatic start of tracking on the first location broadcast; set up
     * front when the screen opens on a given POI or the selector is touched.
     */
    private boolean initialTrackDone;
    /**
     * True between onStop and the next onStart; trackToUserPosition and trackMeActivation do
     * nothing while it is set.
     */
    private boolean isInBackground = false;

    /**
     * Receives the app's location-change broadcast. It is also invoked directly with an empty
     * Intent from displayMapSimpleNow and displayMapAndTrackNow, so it never reads the intent's
     * contents.
     */
    private final BroadcastReceiver onLocationChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The tracker indicator is faded in only while its alpha is exactly 0, so later
            // updates do not restart the animation.
            View locationTracker = findViewById(R.id.location_tracker);
            if (locationTracker.getAlpha() == 0) {
                ObjectAnimator.ofFloat(locationTracker, "alpha", 1f).start();
            }
            // Each update is forwarded to the presenter only while the user has not taken manual
            // control of the map.
            if (!hasUserInteraction) {
                presenter.onLocationHasChanged(true);
                findViewById(R.id.trackme_button).setVisibility(GONE);
                findViewById(R.id.untrackme_button).setVisibility(VISIBLE);
            }
            // On the first update only, tracking starts automatically; the flag prevents repeated
            // trackUserLocation calls on later broadcasts.
            if (!initialTrackDone) {
                initialTrackDone = true;
                findViewById(R.id.trackme_button).setVisibility(GONE);
                findViewById(R.id.untrackme_button).setVisibility(VISIBLE);
                presenter.trackUserLocation();
            }
        }
    };

    /**
     * Default constructor.
     */
    public PoiMapActivity() {
        // injected members
        rulesEngine = RulesEngineInjector.rulesEngine();
        // Injected here in the constructor, so these members exist before onCreate runs.
        deviceInspector = DeviceInspectorInjector.deviceInspector();

        poiMapItemToMarkerConverter = ConverterInjector.poiMapItemToMarkerConverter();
        tileMapToMapViewProviderConverter = ConverterInjector.tileMapToMapViewProviderConverter();
        tourIdToSearchTypeConverter = ConverterInjector.tourIdToSearchTypeConverter();
        // Created directly rather than taken from ConverterInjector.
        poiMapItemToPoiIdArrayConverter = new PoiMapItemToPoiIdArrayConverter();

        levelListToMapRouteConverter = ConverterInjector.levelListToMapRouteList();


        // internal data
        mapItems = new ArrayList<>();
    }

    /**
     * Views must be looked up before the presenter is created, because startPresenting may call
     * back into the display methods at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // assign content view to activity
        setContentView(R.layout.activity_poi_map);

        // default matomo screen tracking
        TrackHelper session = TrackHelper.track();
        // Screen path built from the tour id in the intent; a tour id of "T1" gives
        // "/tour/T1/map".
        String screenName = String.format("/tour/%s/map", AndroidDataSerializer.tourIdFrom(getIntent()));
        Screen event = session.screen(screenName);
        event.title("Map");
        event.with(MatmotoClient.matomoTracker());

        // hide explore button
        if (deviceInspector.getOrientation() == DeviceOrientation.LANDSCAPE
                || AndroidDataSerializer.hideExploreButton(getIntent())) {
            // The explore toolbar is hidden in landscape or when the launching intent asks for it,
            // as onClick does for PoiListActivity.
            findViewById(R.id.connector_toolbar_wrapper).setVisibility(GONE);
        }

        // initialize the views
        headerTitleView = (TextView) findViewById(R.id.header_title_view);

        headerLeftButton = findViewById(R.id.header_left_button);

        // Casts depend on the layout declaring these ids with matching view classes.
        poiMap = (MapWrapperView) findViewById(R.id.poi_map);
        poiMapSelector = (MapSelectorSpinner) findViewById(R.id.poi_map_selector);
        poiMapSelectorShadow = findViewById(R.id.poi_map_selector_shadow);

        // set listeners
        poiMapSelector.setOnTouchListener(new OnMapTouchListener());
        // Choosing a map in the spinner goes through OnMapSelectedListener, which also schedules
        // tracking to restart after 30 seconds.
        poiMapSelector.setOnItemSelectedListener(new OnMapSelectedListener());

        trackMeButton = findViewById(R.id.trackme_button);
        trackMeButton.setOnClickListener(new OnTrackMeClickListener());

        unTrackMeButton = findViewById(R.id.untrackme_button);
        // Stopping tracking goes through the same handler as the static onUserInteractionClicked
        // entry point.
        unTrackMeButton.setOnClickListener(this::onUserInteractionClickedNow);

        poiRecyclerView = (AbsSnappingPoiRecyclerView) findViewById(R.id.poi_recycler_view);
        // The list needs this usage converter to choose the map icon for each POI.
        poiRecyclerView.setUsageConverter(ConverterInjector.pidToMapIconUsageConverter());
        poiRecyclerView.setOnItemFocusedListener(this);
        poiRecyclerView.setOnItemSelectedListener(this);

        // Captured before showList has ever run, so the layout's initial offset is treated as the
        // hidden position.
        hiddenPagerXTranslation = poiRecyclerView.getTranslationX();
        hiddenPagerYTranslation = poiRecyclerView.getTranslationY();

        findViewById(R.id.explore_button).setOnClickListener(this);

        poiPreviewToolBar = (PoiPreviewToolBar) findViewById(R.id.poi_preview_toolbar);
        poiPreviewToolBar.setPoiPreviewToolBarListener(this);

        mapNavigationWrapper = (FrameLayout) findViewById(R.id.navigation_wrapper);
        routeIndicatorWrapper = (FrameLayout) findViewById(R.id.route_indicator_wrapper);
        routeIndicatorTextView = (UiTextView) findViewById(R.id.route_indicator_text_view);


        // a poi is given: don't start tracking the user location automatically
        if (StringUtils.isNotEmpty(AndroidDataSerializer.poiIdFrom(getIntent()))) {
            // Opening on a specific POI counts as user interaction, so the first location fix
            // neither recentres the map nor starts tracking.
            hasUserInteraction = true;
            initialTrackDone = true;

        }


        // create the presenter and start presenting
        presenter = new PoiMapPresenter(this,
                TourRepositoryInjector.tourRepository(),
                MapManagerInjector.mapManager(),
                AndroidDataSerializer.unitDescriptorFrom(getIntent()),
                AndroidDataSerializer.nodeFilterFrom(getIntent()),
                AndroidDataSerializer.poiIdFrom(getIntent()),
                MapSelectedPoiInjector.mapSelectedPoiRepository(),
                MapManagerInjector.lastKnownLocationRepository(),
                MapManagerInjector.displayedMapRepository(),
                RouteManagerInjector.routeManager(),
                RoutingInjector.routingRepository());

        // Starts the presenter, which then drives the display through the PoiMapView callbacks.
        presenter.startPresenting();

        // display edge to edge
        EdgeToEdgeHelper.applyBottomInsetsAsMargin(findViewById(R.id.connector_toolbar_wrapper));
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped after the superclass teardown; it was created in onCreate, so
        // it is non-null here.
        super.onDestroy();

        // stop the presenter
        presenter.stopPresenting();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The map is presented again on every resume, not only on first creation.
        presenter.presentMap();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared before the receiver is registered so tracking requests triggered in onStart are
        // honoured.
        isInBackground = false;
        // listen to location changes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported through ContextCompat, so
            // other apps' broadcasts with this action do not reach it.
            ContextCompat.registerReceiver(this, onLocationChangeReceiver, new IntentFilter("io.calvaza.man.action.ON_LOCATION_CHANGE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(onLocationChangeReceiver, new IntentFilter("io.calvaza.man.action.ON_LOCATION_CHANGE"));
        }
        // Sends the resume action each time the screen becomes visible.
        sendBroadcast(new Intent("io.calvaza.app.actions.RESUME_ZALTAREN_DETECTION"));

        // If the map was still following the user when the screen stopped, tracking is requested
        // again from the presenter.
        if (poiMap.isTrackingUserLocation()) {
            presenter.trackUserLocation();
        }
        // Records the map begin event each time the screen starts, provided POIs are loaded.
        sendsScreenBeginEvent();
    }

    @Override
    public void onStop() {
        super.onStop();
        // unregister location receiver
        unregisterReceiver(onLocationChangeReceiver);
        // Set after unregistering, so any delayed trackMeActivation or presenter tracking callback
        // is ignored while stopped.
        isInBackground = true;
        // The map event is also recorded on stop, under the same non-empty condition that
        // sendsScreenBeginEvent checks.
        if (ListUtils.isNotEmpty(mapItems)){
            sendsScreenBeginEvent();
        }

    }

    /**
     * Back is routed through the header's left button so both share the same navigation behaviour.
     */
    @Override
    public void onBackPressed() {
        // click on Back == click on left button
        headerLeftButton.performClick();
    }

    /**
     * When Explore button has been clicked, open PoiListActivity.
     * @param view clicked view
     */
    @Override
    public void onClick(final View view) {
        // Opens the POI list with the same tour data, and with the explore button hidden there so
        // the user cannot bounce back and forth between the two screens.
        Intent intent = new Intent(this, PoiListActivity.class);
        AndroidDataSerializer.serializeTourData(intent, getIntent());
        AndroidDataSerializer.serializeHideExploreButton(intent, true);
        // Bookmark-related launches give the list intent the bookmark-list action so it opens in
        // bookmark mode.
        if (AndroidDataSerializer.isBookmarkRelated(getIntent())) {
            intent.setAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST");
        }
        // The map_out animation id travels as an extra, while fade_in and fade_out are applied to
        // this transition.
        startActivity(intent.putExtra(
                "io.calvaza.app.EXTRA_OUT_ANIMATION",
                R.anim.map_out),
                ActivityOptions.makeCustomAnimation(this,
                        R.anim.fade_in,
                        R.anim.fade_out).toBundle());
    }

    /*************************************************************************
     ** POI Pager listeners
     *************************************************************************/

    @Override
    public void onItemSelected(final View item, final BasicPoi selectedPoi,
                                final int innerItemPosition) {
        // Selecting a list item does not navigate here; it sends a rules-engine event, a bookmark
        // event or a stop event depending on how this screen was launched.
        if (AndroidDataSerializer.isBookmarkRelated(getIntent())) {
            rulesEngine.send(StopEventFactory.selectMapBookmarkEvent(selectedPoi.getId()));
        } else {
            rulesEngine.send(StopEventFactory.selectMapStopEvent(selectedPoi.getId()));
        }
    }

    @Override
    public void onItemFocused(final View item, final BasicPoi focusedPoi,
                               final int innerItemPosition) {
        // Focus changes while scrolling the list are forwarded so the presenter can highlight the
        // matching marker.
        presenter.selectPoiOnList(focusedPoi.getId());
    }

    /*************************************************************************
     ** OnMapSelectedListener
     *************************************************************************/

    /**
     * Listener that initialize the map on selection.
     */
    public class OnMapSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * Only the enclosing activity can create these listeners, since each needs its fields.
         */
        private OnMapSelectedListener() {}

        @Override
        public void onItemSelected(final AdapterView<?> arg0, final View arg2, final int position, final long arg3) {
            // Logs the chosen map's name as an analytics event and as a Sentry breadcrumb before
            // switching maps.
            TrackHelper session = TrackHelper.track();
            String name = poiMapSelector.getMapAt(position).getTileMap().getName();
            EventBuilder event = session.event("Map selected", name);
            event.with(MatmotoClient.matomoTracker());
            Sentry.addBreadcrumb("User choose map :" + poiMapSelector.getMapAt(position).getTileMap().getName());
            presenter.selectMap(poiMapSelector.getMapAt(position));
            // re-enable user location tracking after 30 seconds
            new Handler().postDelayed(() -> trackMeActivation(), 30000);
        }

        @Override
        public void onNothingSelected(final AdapterView<?> arg0) {
            // do nothing
        }
    }

    /**
     * Listener that marks a user interaction when the map selector is touched.
     */
    public class OnMapTouchListener implements View.OnTouchListener {

        private OnMapTouchListener() {}

        @Override
        public boolean onTouch(final View arg0, final MotionEvent arg1) {
            // Any touch on the selector counts as taking control of the map, so automatic
            // recentring stops and the track-me button is offered instead.
            initialTrackDone = true;
            hasUserInteraction = true;
            trackMeButton.setVisibility(VISIBLE);
            unTrackMeButton.setVisibility(GONE);
            // Returning false leaves the touch unconsumed, so the spinner still opens normally.
            return false;
        }
    }

    /**
     * Listener that activates user location tracking.
     */
    public class OnTrackMeClickListener implements View.OnClickListener {

        private OnTrackMeClickListener() {}

        @Override
        public void onClick(final View view) {
            // Same path as the delayed re-activation after a map is chosen.
            trackMeActivation();
        }
    }


    /*************************************************************************
     ** CancelTrackUserListener
     *************************************************************************/

    /**
     * Map listener that ignores map clicks, map interactions and marker clicks.
     */

    public class CancelTrackUserListener extends NoOpMapWrapperListener {

        /**
         * Installed alone for maps without markers and after clearMarkers; in the composite it
         * sits behind SelectPoiOnMarkerClicked.
         */
        private CancelTrackUserListener() {}

        /**
         * Empty bodies make taps and markers inert while this listener is in use.
         */
        @Override
        public void onMapClicked(final MapWrapperView mapView) {
        }

        @Override
        public void onMarkerClicked(final MapWrapperView mapView, final Marker selectedMarker) {
        }

        @Override
        public void onMapInteraction(final MapWrapperView mapWrapperView) {
        }
    }


    /*************************************************************************
     ** SelectPoiOnMarkerClicked
     *************************************************************************/

    /**
     * Map listener that selects the POI associated to a clicked marker.
     */
    public class SelectPoiOnMarkerClicked extends NoOpMapWrapperListener {

        /**
         * Only used inside the composite listener set by displayMapAndTrackNow.
         */
        private SelectPoiOnMarkerClicked() {}

        @Override
        public void onMapClicked(final MapWrapperView mapView) {
            // A tap on empty map with a marker focused clears the selection; otherwise it toggles
            // the map controls. The routing toolbar is hidden in both cases.
            if (poiMap.hasMarkerFocused()) {
                presenter.clearSelection();
                hideRoutingToolbar();
            } else {
                poiMap.toggleControlsVisibility();
                hideRoutingToolbar();
            }
        }

        @Override
        public void onMarkerClicked(final MapWrapperView mapView, final Marker selectedMarker) {
            // The marker id is passed as the POI id, so markers must carry their POI's id.
            presenter.selectPoiOnMap(selectedMarker.getId());
        }

    }

    /**
     * Completion callback for a map initialised with no markers. The tap listener ignores input,
     * and onMapReady runs before the listener is installed.
     */
    private void displayMapSimpleNow() {
        try {
            // zoomToFit may throw, for example before the map has a size; the failure is logged
            // and setup continues.
            poiMap.zoomToFit();
        } catch (Exception e) {
            android.util.Log.e(TAG, e.toString());
        }

        presenter.onMapReady();


        // register callback on the MapWrapperView
        poiMap.setListener(new CancelTrackUserListener());
        // try to retrieve last known location
        Long lastKnownLocationTime = MapManagerInjector.lastKnownLocationRepository().getLastKnownLocationTime();
        // A stored location younger than one minute is replayed through the receiver. For example,
        // 40000 ms ago is under 60000 and is replayed, while 90000 ms ago is skipped. A null time
        // means no fix yet.
        if (lastKnownLocationTime != null) {
            if ((System.currentTimeMillis() - lastKnownLocationTime) < TimeUnit.MINUTES.toMillis(1)) {
                onLocationChangeReceiver.onReceive(ApplicationInjector.applicationContext(), new Intent());
            }
        }
    }

    /**
     * Completion callback for a map with markers. Marker and map taps select or clear POIs here,
     * and the listener is installed before onMapReady, unlike the simple path.
     */
    private void displayMapAndTrackNow() {
        try {
            poiMap.zoomToFit();
        } catch (Exception e) {
            android.util.Log.e(TAG, e.toString());

        }

        // register callback on the MapWrapperView
        poiMap.setListener(CompositeMapWrapperListener.compositeMapWrapperListener(new SelectPoiOnMarkerClicked(),
                new CancelTrackUserListener()));
        presenter.onMapReady();
        // try to retrieve last known location
        Long lastKnownLocationTime = MapManagerInjector.lastKnownLocationRepository().getLastKnownLocationTime();
        if (lastKnownLocationTime != null) {
            if ((System.currentTimeMillis() - lastKnownLocationTime) < TimeUnit.MINUTES.toMillis(1)) {
                onLocationChangeReceiver.onReceive(ApplicationInjector.applicationContext(), new Intent());
            }
        }
    }

    /**
     * After markers are cleared, taps are ignored until a map is displayed again.
     */
    private void clearMarkersNow() {
        poiMap.setListener(new CancelTrackUserListener());
    }

    /**
     * Static entry point so ActivityClickListener can reach the private click handler.
     */
    public static void onUserInteractionClicked(PoiMapActivity activity, View view) {
        activity.onUserInteractionClickedNow(view);
    }

    private void onUserInteractionClickedNow(final View listener) {
        // Stopping tracking sets the flag, turns off the map's tracking mode and swaps the buttons.
        // Location updates keep arriving but no longer recentre the map.
        hasUserInteraction = true;
        // The map stops following the user, but location broadcasts still arrive and only update
        // the tracker indicator.
        poiMap.trackUserLocation(false);
        trackMeButton.setVisibility(VISIBLE);
        unTrackMeButton.setVisibility(GONE);
    }

    /***********************************************************************
     ** PoiMapView implementation
     ***********************************************************************/

    @Override
    public void focusOn(final String poiId) {
        // The list, the preview toolbar and the map marker are all synced to the POI, and the
        // camera then moves to it.
        poiRecyclerView.setCurrentItem(poiId);
        displayNotificationToolbar(poiId);
        poiMap.setFocusOn(poiId);
        poiMap.moveTo(poiId);
    }

    @Override
    public void resetZoom() {
        // Failures are only logged; the current camera is kept.
        try {
            poiMap.zoomToFit();
        } catch (Exception e) {
            android.util.Log.e(TAG, e.toString());
        }
    }

    @Override
    public void clearFocus() {
        poiMap.clearMarkerFocus();
    }

    @Override
    public void clearMarkers(final DetailedMap detailedMap) {
        // Reloads the same tile map with no objects; clearMarkersNow then disables tap handling.
        poiMap.initWith(Collections.emptyList(), tileMapToMapViewProviderConverter.convert(detailedMap.getTileMap()),
                this::clearMarkersNow);
    }

    @Override
    public void clearRoute() {
        poiMap.clearRoute();
    }

    @Override
    public void hideList() {
        // The list slides back to its captured hidden offset in 250 ms, animating both axes
        // together.
        AnimatorSet animatorSet = new AnimatorSet().setDuration(250);
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(poiRecyclerView, "translationX", hiddenPagerXTranslation),
            ObjectAnimator.ofFloat(poiRecyclerView, "translationY", hiddenPagerYTranslation));
        animatorSet.start();
    }

    @Override
    public void showList() {
        // Offsets of 0 place the list at its laid-out position.
        AnimatorSet animatorSet = new AnimatorSet().setDuration(250);
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(poiRecyclerView, "translationX", 0f),
            ObjectAnimator.ofFloat(poiRecyclerView, "translationY", 0f));
        animatorSet.start();
    }

    @Override
    public void displayMapNavigation(final boolean tracking) {
        // Navigation controls and the preview toolbar are mutually exclusive: tracking shows the
        // former and hides the latter.
        mapNavigationWrapper.setVisibility(tracking ? VISIBLE : GONE);
        poiPreviewToolBar.setVisibility(!tracking ? VISIBLE : GONE);
    }

    @Override
    public void displayLocationDisabled() {
        // The route spinner is stopped first so it does not keep running behind the dialog; the
        // arguments are UI text keys.
        poiPreviewToolBar.hideRouteProgress();
        MessageDialogFragment.show(this,
                "template.mobile2.maps.route.error.location.disabled.message.text.content",
                "template.mobile2.maps.route.error.location.disabled.ok.text.content");
    }

    @Override
    public void displayNotificationToolbar(final String poiId) {
        // Showing the toolbar hides the navigation controls, as in displayMapNavigation(false).
        poiPreviewToolBar.setPoi(poiId);
        poiPreviewToolBar.setVisibility(VISIBLE);
        mapNavigationWrapper.setVisibility(GONE);
    }

    @Override
    public void displayRoute(final List<Level> levels) {
        // The route is drawn, the list is hidden, and the zoom is fitted so the whole route is in
        // view.
        poiMap.displayRoute(levelListToMapRouteConverter.convert(levels));
        hideList();
        try {
            poiMap.zoomToFit();
        } catch (Exception e) {
            android.util.Log.e(TAG, e.toString());
        }


        // The preview toolbar and its progress indicator are dismissed once the route is shown.
        poiPreviewToolBar.setVisibility(GONE);
        poiPreviewToolBar.hideRouteProgress();
    }

    @Override
    public void displayRouteIndicator(final boolean tracking) {
        // Despite its name, the flag simply means show or hide.
        routeIndicatorWrapper.setVisibility(tracking ? VISIBLE: GONE);
    }

    @Override
    public void displayChangeFloorIndicator(final boolean tracking, final String level) {
        if (tracking) {
            // The text is only rebuilt when shown; the level string fills the template's format
            // placeholder.
            routeIndicatorTextView.setText(String.format(CalvazaUi.calvazaUiRetriever().getText(
                    "template.mobile2.maps.route.hint.title.text.content"), level));
        }
        routeIndicatorWrapper.setVisibility(tracking ? VISIBLE: GONE);
    }

    @Override
    public void hideRoutingToolbar() {
        // Inverse of displayNotificationToolbar: navigation controls back, preview toolbar gone.
        poiPreviewToolBar.setVisibility(GONE);
        mapNavigationWrapper.setVisibility(VISIBLE);
    }

    @Override
    public void displayMap(final DetailedMap detailedMap, final boolean containsLocations) {
        // Replaces the list contents with this map's items, then picks the marker or no-marker
        // initialisation path from containsLocations. The completion callback runs once the map is
        // ready.
        poiMapSelector.setMapSelected(detailedMap);
        hideRoutingToolbar();
        mapItems.clear();
        mapItems.addAll(detailedMap.getItems());
        // The list shows the POI of each map item, in the same order as mapItems.
        poiRecyclerView.setItems(ListUtils.convertList(mapItems, item -> item.getPoi()));
        if (containsLocations) {
            // Markers come from the same mapItems as the list, so list positions and markers refer
            // to the same POIs; KML overlays are added alongside.
            final MapObjects objects = MapObjects.Builder.mapObjects()
                    .withMarkers(ListUtils.convertList(mapItems, poiMapItemToMarkerConverter))
                    .withKmlUris(detailedMap.getKmlUris())
                    .build();
            poiMap.initWith(objects, tileMapToMapViewProviderConverter.convert(detailedMap.getTileMap()),
                    this::displayMapAndTrackNow);
        } else {
            // Without locations the tile map is shown bare and taps are ignored.
            poiMap.initWith(Collections.emptyList(), tileMapToMapViewProviderConverter.convert(detailedMap.getTileMap()),
                    this::displayMapSimpleNow);
        }

        // Records the begin event once the new items are in place, so the count reflects this map.
        sendsScreenBeginEvent();
    }

    /**
     * Records the "poi:map2d" begin event with the number of displayed POIs as its value, for
     * example 12.0 for twelve items; nothing is sent for an empty map.
     */
    private void sendsScreenBeginEvent() {
        if (ListUtils.isNotEmpty(mapItems)) {
            TrackHelper session = TrackHelper.track();
            EventBuilder event = session.event("poi:map2d",
                    "begin");
            event.value((float) mapItems.size());
            event.with(MatmotoClient.matomoTracker());
        }
    }


    @Override
    public HeaderManager headerManager() {
        // The header type follows the unit descriptor from the intent: tours and bookmarks get
        // their own headers, and any other type falls back to the base activity's header.
        UnitDescriptor descriptor = AndroidDataSerializer.unitDescriptorFrom(getIntent());
        switch (descriptor.getType()) {
            case UNIT_TOUR:
                final boolean hasNotification = RulesEngineInjector.jsTourConfiguration()
                        .hasNotification(AndroidDataSerializer.tourIdFrom(getIntent()));

                // QR-code search is offered only when the header state records an image match;
                // otherwise there is no search.
                final SearchType searchType = !HeaderStateInjector.headerStateRepository().hasImageMatch()
                        ? SearchType.NONE : SearchType.QRCODE;

                return HeaderManagerInjector.poiListHeaderManager(hasNotification, searchType);
            case UNIT_BOOKMARK:
                return HeaderManagerInjector.bookmarkMapHeaderManager();
            default:
                return super.headerManager();
        }
    }

    @Override
    public void displayHeader(final String title, final String subtitle) {
        // Title and subtitle are converted from HTML, styled with the two template text styles,
        // and appended in that order into one spannable.
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        final TextStyle primary = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.maps.header.title.text.style");
        final TextStyle secondary = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.maps.header.subject.text.style");

        // Two HtmlUtils classes are used: the app's appendTo and the imported
        // htmlToTrimmedSpanned.
        io.calvaza.app.utils.HtmlUtils.appendTo(builder, HtmlUtils.htmlToTrimmedSpanned(title), primary,
                IndentationLevel.TITLE);
        io.calvaza.app.utils.HtmlUtils.appendTo(builder, HtmlUtils.htmlToTrimmedSpanned(subtitle), secondary,
                IndentationLevel.SUBTITLE);
        headerTitleView.setText(builder);
    }

    @Override
    public void displaySelector(final List<DetailedMap> maps) {
        // The selector and its shadow are only made visible when the presenter supplies a list of
        // maps.
        poiMapSelectorShadow.setVisibility(VISIBLE);
        poiMapSelector.setVisibility(VISIBLE);
        poiMapSelector.attachMaps(maps);
    }

    @Override
    public void setMapSelection(final DetailedMap detailedMap) {
        // Changes only the spinner selection; the map itself is displayed through displayMap.
        poiMapSelector.setMapSelected(detailedMap);
    }

    @Override
    public void onCloseClicked() {
        // Closing the preview clears the route and reloads the current map, which restores the
        // markers, then resets the overlays to plain navigation.
        presenter.clearRoute();
        presenter.reloadCurrentMap();

        mapNavigationWrapper.setVisibility(VISIBLE);
        routeIndicatorWrapper.setVisibility(GONE);
        poiPreviewToolBar.setVisibility(GONE);
    }

    @Override
    public void onRouteClicked(final String poiId) {
        // Records the route request as an analytics event.
        TrackHelper session = TrackHelper.track();
        EventBuilder event = session.event("Route Clicked", poiId);
        event.with(MatmotoClient.matomoTracker());
        // Requesting a route gives control back to tracking: the flag is cleared and the map
        // follows the user before the presenter computes the route to the POI.
        hasUserInteraction = false;
        poiMap.trackUserLocation(true);
        presenter.setTrackingToPoi(true, poiId);
        presenter.routeToPoi();
    }

    @Override
    public void onConsultClicked(final String poiId) {
        TrackHelper session = TrackHelper.track();
        EventBuilder event = session.event("Consult Clicked", poiId);
        event.with(MatmotoClient.matomoTracker());
        // Consulting a POI is delegated to the rules engine as a list-stop selection event.
        rulesEngine.send(StopEventFactory.selectListStopEvent(poiId));
    }

    @Override
    public void displayNoRouteFound() {
        // Same pattern as displayLocationDisabled: the progress indicator is stopped, then the
        // error dialog is shown.
        poiPreviewToolBar.hideRouteProgress();
        MessageDialogFragment.show(this,
                "template.mobile2.maps.route.error.no.route.message.text.content",
                "template.mobile2.maps.route.error.no.route.ok.text.content");
    }

    @Override
    public void displayRouteNotification(final String poiId) {
        // A new route toaster replaces the field each time and reports back to this activity
        // through PoiToasterListener.
        routePoiToaster = PoiToaster.routePoiToaster();
        routePoiToaster.show(poiId, this);
    }

    @Override
    public void displayInRangeNotification(final String poiId) {
        // Focuses the POI, then hides the preview toolbar that focusOn just showed, leaving the
        // navigation controls visible.
        focusOn(poiId);

        mapNavigationWrapper.setVisibility(VISIBLE);
        routeIndicatorWrapper.setVisibility(GONE);

        poiPreviewToolBar.setVisibility(GONE);

        final String tourId = AndroidDataSerializer.tourIdFrom(getIntent());
        final PoiToaster poiToaster = new PoiToaster();
        // Shows a notification for the POI in the context of the current tour, with vibration
        // requested through the raw params.
        poiToaster.show(tourId,
                NotificationParams.Builder.notificationParams()
                        .withRawParams("vibrate")
                        .withPoiId(poiId).build());

    }

    @Override
    public void trackToUserPosition() {
        // follow the user only when we are on screen
        if (!isInBackground) {
            // Buttons switch to the tracking state and the map follows the user.
            trackMeButton.setVisibility(GONE);
            unTrackMeButton.setVisibility(VISIBLE);
            poiMap.trackUserLocation(true);
        }
    }


    /**
     * Clears manual control and asks the presenter to track. The buttons are left in the
     * not-tracking state here; trackToUserPosition swaps them when the presenter responds while on
     * screen.
     */
    private void trackMeActivation() {
        // activate tracking only when we are on screen
        if (!isInBackground) {
            hasUserInteraction = false;
            trackMeButton.setVisibility(VISIBLE);
            unTrackMeButton.setVisibility(GONE);
            presenter.trackUserLocation();
        }
    }

}

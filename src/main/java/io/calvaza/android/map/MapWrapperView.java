/*
 * Hosts a map implementation in a FrameLayout together with zoom, locate and track buttons,
 * loading and error views, and show/hide animations for those controls. Construction reads the
 * styled attributes first, then inflates the chosen layout and binds the buttons to the animators
 * and to click listeners. initWith subscribes to a MapViewProvider and swaps the loading view for
 * the delivered map or for the error view. It then hands the map its markers, KML and road
 * manager. Most other public methods delegate to the current MapView, which is MapView.NO_OP until
 * a map arrives.
 */
package io.calvaza.android.map;

import org.osmdroid.bonuspack.routing.GraphHopperRoadManager;

import org.osmdroid.util.GeoPoint;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.calvaza.android.map.listeners.CompositeMapWrapperListener;
import io.calvaza.android.map.listeners.TogglingLocateButtonMapListener;
import io.calvaza.android.map.models.MapObjects;
import io.calvaza.android.map.models.MapRoute;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.rx.NoOpSubscription;
import io.calvaza.android.utils.ViewUtils;

import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

import rx.Subscription;

public class MapWrapperView extends FrameLayout {

    /**
     * Layout to inflate, taken from the mapLayout attribute or else the default map layout.
     */
    private int layoutId;

    private ViewGroup mapWrapper;
    private View loadingView, errorView, trackMeButton, untrackMeButton;
    private MapView mapView;
    /**
     * Holds the subscription of the latest initWith call. It starts as a NoOpSubscription so
     * initWith can always unsubscribe without a null check.
     */
    private Subscription subscription;

    /**
     * Starts false, so the controls count as visible and showControls does nothing until
     * hideControls has run.
     */
    private boolean areControlsHidden;
    private Animator controlsZoomInAnimatorIn, controlsZoomInAnimatorOut,
            controlsZoomOutAnimatorIn, controlsZoomOutAnimatorOut,
            controlsLocateMeAnimatorIn, controlsLocateMeAnimatorOut,
            controlsTrackMeAnimatorIn, controlsTrackMeAnimatorOut,
            controlsUntrackMeAnimatorIn, controlsUntrackMeAnimatorOut;

    private MapWrapperControlsListener controlsListener;

    public MapWrapperView(Context context) {
        this(context, null);
    }

    public MapWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * pullAttributes must run before constructView, which inflates layoutId and sets targets on
     * the animators loaded here. The NO_OP defaults let public methods run before any map or
     * listener is set.
     */
    public MapWrapperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mapView = MapView.NO_OP;
        subscription = new NoOpSubscription();
        controlsListener = MapWrapperControlsListener.NO_OP;

        pullAttributes(context, attrs, defStyle);
        constructView(context);

    }

    // Init methods.
    private void pullAttributes(Context context, AttributeSet attributeSet, int defStyle) {
        // Reads the layout and the in and out animators for the five controls; a.recycle()
        // releases the TypedArray once everything has been read.
        TypedArray a = context.obtainStyledAttributes(
                attributeSet, ResourceIds.styleable.MapWrapperView, defStyle, 0
        );

        layoutId = a.getResourceId(ResourceIds.styleable.MapWrapperView_mapLayout, ResourceIds.layout.view_map_default);

        int controlAnimatorIn = ResourceIds.styleable.MapWrapperView_mapControl_AnimatorIn;
        int controlAnimatorInDefaultRes = ResourceIds.animator.controls_in_default;
        // Each control gets its own Animator loaded from the same resource, because setTarget
        // binds an animator to a single view; a shared instance would end up animating only the
        // last button.
        controlsZoomInAnimatorIn = pullAnimator(a, controlAnimatorIn, controlAnimatorInDefaultRes);
        controlsZoomOutAnimatorIn = pullAnimator(a, controlAnimatorIn, controlAnimatorInDefaultRes);
        controlsLocateMeAnimatorIn = pullAnimator(a, controlAnimatorIn, controlAnimatorInDefaultRes);
        controlsTrackMeAnimatorIn = pullAnimator(a, controlAnimatorIn, controlAnimatorInDefaultRes);
        controlsUntrackMeAnimatorIn = pullAnimator(a, controlAnimatorIn, controlAnimatorInDefaultRes);

        int controlAnimatorOut = ResourceIds.styleable.MapWrapperView_mapControl_AnimatorOut;
        int controlAnimatorOutDefaultRes = ResourceIds.animator.controls_out_default;
        controlsZoomInAnimatorOut = pullAnimator(a, controlAnimatorOut, controlAnimatorOutDefaultRes);
        controlsZoomOutAnimatorOut = pullAnimator(a, controlAnimatorOut, controlAnimatorOutDefaultRes);
        controlsLocateMeAnimatorOut = pullAnimator(a, controlAnimatorOut, controlAnimatorOutDefaultRes);
        controlsTrackMeAnimatorOut = pullAnimator(a, controlAnimatorOut, controlAnimatorOutDefaultRes);
        controlsUntrackMeAnimatorOut = pullAnimator(a, controlAnimatorOut, controlAnimatorOutDefaultRes);

        a.recycle();
    }

    private Animator pullAnimator(TypedArray a, int attr, int defaultRes) {
        int animatorRes = a.getResourceId(attr, defaultRes);
        // Loads a new Animator on each call, from the attribute's resource, or from defaultRes
        // when the attribute is absent.
        return AnimatorInflater.loadAnimator(getContext(), animatorRes);
    }

    private void constructView(Context context) {
        // Inflates with this view as parent, so the layout's views become children of the wrapper.
        inflate(context, layoutId, this);

        mapWrapper = ((ViewGroup) findViewById(ResourceIds.id.map_wrapper));

        // Only the map container is checked; without it construction stops with a
        // RuntimeException.
        if (mapWrapper == null) {
            throw new RuntimeException("MapView layout needs a ViewGroup with map_wrapper as id to work...");
        }

        View zoomInButton = findViewById(ResourceIds.id.map_zoom_in_button);
        controlsZoomInAnimatorIn.setTarget(zoomInButton);
        controlsZoomInAnimatorOut.setTarget(zoomInButton);

        View zoomOutButton = findViewById(ResourceIds.id.map_zoom_out_button);
        controlsZoomOutAnimatorIn.setTarget(zoomOutButton);
        controlsZoomOutAnimatorOut.setTarget(zoomOutButton);

        View locateMeButton = findViewById(ResourceIds.id.map_locate_me_button);
        controlsLocateMeAnimatorIn.setTarget(locateMeButton);
        controlsLocateMeAnimatorOut.setTarget(locateMeButton);

        trackMeButton = findViewById(ResourceIds.id.map_track_me_button);
        controlsTrackMeAnimatorIn.setTarget(trackMeButton);
        controlsTrackMeAnimatorOut.setTarget(trackMeButton);

        untrackMeButton = findViewById(ResourceIds.id.map_untrack_me_button);
        controlsUntrackMeAnimatorIn.setTarget(untrackMeButton);
        controlsUntrackMeAnimatorOut.setTarget(untrackMeButton);

        ViewUtils.setOnClickListener(zoomInButton, new ZoomInClickListener());
        ViewUtils.setOnClickListener(zoomOutButton, new ZoomOutClickListener());

        // Read from CalvazaMap at construction. With tracking on, the track button replaces the
        // locate button and one listener serves both track buttons; otherwise only the locate
        // button shows.
        if (CalvazaMap.isTrackingEnabled()) {
            ViewUtils.setVisibility(locateMeButton, View.GONE);
            ViewUtils.setVisibility(trackMeButton, View.VISIBLE);
            ViewUtils.setVisibility(untrackMeButton, View.GONE);

            TrackMeClickListener trackMeClickListener = new TrackMeClickListener();
            ViewUtils.setOnClickListener(trackMeButton, trackMeClickListener);
            ViewUtils.setOnClickListener(untrackMeButton, trackMeClickListener);
        } else {
            ViewUtils.setVisibility(locateMeButton, View.VISIBLE);
            ViewUtils.setVisibility(trackMeButton, View.GONE);
            ViewUtils.setVisibility(untrackMeButton, View.GONE);

            ViewUtils.setOnClickListener(locateMeButton, new LocateMeClickListener());
        }

        loadingView = findViewById(ResourceIds.id.map_loading_view);
        errorView = findViewById(ResourceIds.id.map_error_view);

    }

    // Public API.
    public void initWith(List<Marker> markers, MapViewProvider mapViewProvider, final Runnable onReadyRunnable) {
        // Wraps the marker list in a MapObjects holding nothing else and delegates to the full
        // initWith.
        initWith(
                MapObjects.Builder.mapObjects().withMarkers(markers).build(),
                mapViewProvider,
                onReadyRunnable
        );
    }

    public void initWith(final MapObjects mapObjects, MapViewProvider mapViewProvider, final Runnable onReadyRunnable) {
        // Unsubscribing first means a map still loading from an earlier call is not attached once
        // this call starts.
        subscription.unsubscribe();

        // Clears any previous map view from the container and shows the loading state until the
        // provider emits or fails.
        mapWrapper.removeAllViews();
        ViewUtils.setVisibility(loadingView, View.VISIBLE);
        ViewUtils.setVisibility(errorView, View.GONE);

        subscription = mapViewProvider.get(getContext()).subscribe(new Action1<MapView>() {
            @Override
            public void call(MapView mapView) {
                ViewUtils.setVisibility(loadingView, View.GONE);

                // The map is stored first, so wrapper methods called afterwards, including those
                // in onReadyRunnable, reach the new map.
                MapWrapperView.this.mapView = mapView;

                MapWrapperView.this.mapView.attachTo(MapWrapperView.this, mapWrapper);

                MapWrapperView.this.mapView.setMarkers(mapObjects.getMarkers());
                MapWrapperView.this.mapView.setKml(mapObjects.getKmlUris());

                if (CalvazaMap.getGraphHopperApiKey() != null) {
                    GraphHopperRoadManager roadManager = new GraphHopperRoadManager();
                    roadManager.apiKey = CalvazaMap.getGraphHopperApiKey();
                    mapView.setRoadManager(roadManager);
                }

                // onReadyRunnable may be null. It runs after markers, KML and any road manager are
                // set, so setListener or focus calls made there reach the new map.
                if (onReadyRunnable != null) {
                    onReadyRunnable.run();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the error view replaces the loading view, and mapView keeps its
                // previous value, which is NO_OP on a first attempt.
                ViewUtils.setVisibility(loadingView, View.GONE);
                ViewUtils.setVisibility(errorView, View.VISIBLE);
            }
        });
    }

    public boolean hasMarkerFocused() {
        return mapView.hasMarkerFocused();
    }

    public void clearMarkerFocus() {
        mapView.clearMarkerFocus();
    }

    public void setFocusOn(String markerId) {
        setFocusOn(Collections.singletonList(markerId));
    }

    public void setFocusOn(List<String> markerIds) {
        mapView.setFocusOn(markerIds);
    }

    /**
     * Call this only after the map is delivered, e.g. inside onReadyRunnable. Before that, mapView
     * is NO_OP and drops the listener, although onMapAttached still runs.
     */
    public void setListener(MapWrapperListener mapWrapperListener) {
        if (CalvazaMap.isTrackingEnabled()) {
            // With tracking on, the given listener is combined with a
            // TogglingLocateButtonMapListener built on the track and untrack buttons.
            mapWrapperListener = CompositeMapWrapperListener.compositeMapWrapperListener(
                    mapWrapperListener,
                    new TogglingLocateButtonMapListener(trackMeButton, untrackMeButton)
            );
        }

        mapView.setListener(mapWrapperListener);
        mapWrapperListener.onMapAttached(this);
    }

    public MapView getMapView() {
        return mapView;
    }

    public void setControlsListener(MapWrapperControlsListener controlsListener) {
        this.controlsListener = controlsListener;
    }

    public void toggleControlsVisibility() {
        if (areControlsHidden) {
            showControls();
        } else {
            hideControls();
        }
    }

    public void hideControls() {
        // The guard turns repeated hide calls into no-ops. All five out-animators play together,
        // including those of buttons that are GONE.
        if (!areControlsHidden) {
            areControlsHidden = true;

            AnimatorSet controlAnimationSet = new AnimatorSet();
            controlAnimationSet.playTogether(
                    controlsZoomInAnimatorOut, controlsZoomOutAnimatorOut,
                    controlsLocateMeAnimatorOut,
                    controlsTrackMeAnimatorOut, controlsUntrackMeAnimatorOut
            );
            controlAnimationSet.start();

            // The listener is told right after the animation starts, not when it ends.
            controlsListener.onControlsHidden();
        }
    }

    public void showControls() {
        if (areControlsHidden) {
            areControlsHidden = false;

            AnimatorSet controlAnimationSet = new AnimatorSet();
            controlAnimationSet.playTogether(
                    controlsZoomInAnimatorIn, controlsZoomOutAnimatorIn,
                    controlsLocateMeAnimatorIn,
                    controlsTrackMeAnimatorIn, controlsUntrackMeAnimatorIn
            );
            controlAnimationSet.start();

            controlsListener.onControlsDisplayed();
        }
    }

    public void zoomToFit() {
        mapView.zoomToFit();
    }

    public void zoomToFit(double latFrom, double latTo, double lngFrom, double lngTo) {
        mapView.zoomToFit(latFrom, latTo, lngFrom, lngTo);
    }

    /**
     * Toggles only on a mismatch. For example, when not tracking, a request for true toggles once
     * and a request for false does nothing. The track and untrack buttons are not switched here.
     */
    public void trackUserLocation(boolean shouldTrackUserLocation) {
        if (mapView.isTrackingUserLocation() != shouldTrackUserLocation) {
            mapView.toggleUserLocationTracking();
        }
    }

    public boolean isTrackingUserLocation() {
        return mapView.isTrackingUserLocation();
    }

    public void moveTo(String markerId) {
        mapView.moveTo(markerId);
    }

    public void moveTo(List<String> markerIds) {
        mapView.moveTo(markerIds);
    }

    public void routeTo(GeoPoint from, GeoPoint to) {
        mapView.routeTo(from, to);
    }

    public void displayRoute(List<MapRoute> route) {
        mapView.displayRoute(route);
    }

    public void clearRoute() {
        mapView.clearRoute();
    }

    // Listeners.
    public class TrackMeClickListener implements OnClickListener {
        /**
         * The private constructor means only this view creates it, in constructView, where one
         * instance serves both tracking buttons.
         */
        private TrackMeClickListener() {}

        @Override
        public void onClick(View v) {
            mapView.toggleUserLocationTracking();
            // Tracking is toggled first; then the clicked button is hidden and the other is shown,
            // so one of the two stays visible.
            if (v == trackMeButton) {
                ViewUtils.setVisibility(untrackMeButton, View.VISIBLE);
                ViewUtils.setVisibility(trackMeButton, View.GONE);
            } else {
                ViewUtils.setVisibility(trackMeButton, View.VISIBLE);
                ViewUtils.setVisibility(untrackMeButton, View.GONE);
            }
        }
    }

    public class LocateMeClickListener implements OnClickListener {
        private LocateMeClickListener() {}

        @Override
        public void onClick(View v) {
            mapView.moveToUserLocation();
        }
    }

    public class ZoomOutClickListener implements OnClickListener {
        private ZoomOutClickListener() {}

        @Override
        public void onClick(View v) {
            mapView.zoomOut();
        }
    }

    public class ZoomInClickListener implements OnClickListener {
        private ZoomInClickListener() {}

        @Override
        public void onClick(View v) {
            mapView.zoomIn();
        }
    }

}

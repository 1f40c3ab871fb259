/*
 * Draws markers, routes, KML layers and the user's location on an osmdroid map, and reports taps
 * and touches to a MapWrapperListener. Markers become overlay items held in a repository that maps
 * items back to markers when tapped and maps tags to items for moving and focusing. Routes come
 * either from displayRoute, which draws given polylines and endpoint markers, or from routeTo,
 * which fetches a route over HTTP on a background thread and adds its polyline on the main thread.
 * Camera moves and focus changes are posted to the view's message queue, so they run later on the
 * UI thread. Zoom and center survive view recreation through SavedState.
 */
package io.calvaza.android.map.views.osm;

import android.content.Context;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.map.MapView;
import io.calvaza.android.map.MapWrapperListener;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.CalvazaMap;
import io.calvaza.android.map.injectors.MarkerToOverlayItemConverterInjector;
import io.calvaza.android.map.listeners.NoOpMapWrapperListener;
import io.calvaza.android.map.models.MapRoute;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.repositories.InMemoryMarkerRepository;
import io.calvaza.android.map.repositories.MarkerRepository;
import io.calvaza.android.map.rx.NoOpSubscription;
import io.calvaza.android.map.views.osm.factories.AndroidKmlOverlayFactory;
import io.calvaza.android.map.views.osm.factories.KmlOverlayFactory;
import io.calvaza.android.map.views.osm.overlay.MarkerOverlayItem;
import io.calvaza.android.map.views.osm.overlay.items.MultipleItemizedIconOverlay;
import io.calvaza.android.map.views.osm.overlay.items.SupportingRotationItemizedIconOverlay;
import io.calvaza.android.map.views.osm.overlay.location.UserLocationOverlay;
import io.calvaza.android.utils.DimensionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.routing.GraphHopperRoadManager;
import org.osmdroid.bonuspack.routing.Road;
import org.osmdroid.bonuspack.routing.RoadManager;
import org.osmdroid.bonuspack.routing.RoadNode;
import org.osmdroid.bonuspack.utils.HttpConnection;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.overlay.DefaultOverlayManager;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.Polyline;

import rx.Observable;
import rx.Single;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the osmdroid map itself, as the gesture listener of its marker overlays, and as the
 * receiver of map-level taps from the MapEventsOverlay added in the constructor.
 */
public abstract class AbsOsmMapView extends org.osmdroid.views.MapView implements MapView, MultipleItemizedIconOverlay.OnItemGestureListener<OverlayItem>, MapEventsReceiver {

    private final Converter<Marker, MarkerOverlayItem> markerToOverlayItemConverter = MarkerToOverlayItemConverterInjector.markerToOverlayItemConverter();

    /**
     * Maps each Marker to its OverlayItem in both directions: getMarkerOf resolves tapped items,
     * and getTagOf resolves tags for moveTo and setFocusOn.
     */
    private final MarkerRepository<OverlayItem> markerRepository = new InMemoryMarkerRepository<>();
    private final KmlOverlayFactory kmlOverlayFactory = new AndroidKmlOverlayFactory();
    /**
     * Holds the overlays placed by the last completed setKml, so the next completed load can
     * remove exactly those.
     */
    private final List<Overlay> kmlOverlays = new ArrayList<>();
    /**
     * One marker overlay is added here per displayRoute call, and clearRoute removes them all.
     */
    private final List<Overlay> routeOverlays = new ArrayList<>();

    private MapWrapperView wrapper;
    /**
     * Starts as a no-op listener, so callbacks fired before setListener need no null check.
     */
    private MapWrapperListener listener = new NoOpMapWrapperListener();
    /**
     * Starts as a no-op subscription, so the first setKml can unsubscribe without a null check.
     */
    private Subscription kmlSubscription = new NoOpSubscription();

    private final MultipleItemizedIconOverlay<OverlayItem> overlay;
    private final UserLocationOverlay myLocationOverlay;
    /**
     * Polylines from displayRoute and routeTo, kept so clearRoute can remove them; null until
     * either one runs.
     */
    private List<Polyline> polylinesRoute;
    /**
     * Stays null until setRoadManager is called, and routeTo does nothing while it is null.
     */
    private RoadManager roadManager;

    public AbsOsmMapView(Context context) {
        super(context);

        // Map panning is done by touch gestures, and the built-in zoom buttons are turned off.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setMultiTouchControls(true);
        setBuiltInZoomControls(false);

        ((DefaultOverlayManager)getOverlayManager()).getTilesOverlay().setLoadingBackgroundColor(0);
        ((DefaultOverlayManager)getOverlayManager()).getTilesOverlay().setLoadingLineColor(0);
        // Overlays drawn later appear above earlier ones, so the order here puts the marker
        // overlay over the user location.
        myLocationOverlay = new UserLocationOverlay(this);
        // Starts empty and is filled by setMarkers; this view receives its item taps through
        // onItemSingleTapUp.
        overlay = new SupportingRotationItemizedIconOverlay<>(new ArrayList<>(), this, getContext());

        getOverlays().add(myLocationOverlay);
        // Overlay forwarding map taps and long presses to this view
        // The events overlay reports taps and long presses back to this view through
        // singleTapConfirmedHelper and longPressHelper.
        MapEventsOverlay eventsOverlay = new MapEventsOverlay(this);
        getOverlays().add(eventsOverlay);
        getOverlays().add(overlay);
    }

    @Override
    public void attachTo(MapWrapperView wrapper, ViewGroup parent) {
        // The wrapper is stored only so that it can be passed back in every listener callback.
        this.wrapper = wrapper;
        parent.addView(this);
    }

    @Override
    public void clearMarkerFocus() {
        // Posted so the focus change and redraw run on the UI thread even when called from
        // elsewhere.
        post(new Runnable() {
            @Override
            public void run() {
                overlay.setFocus(null);
                invalidate();
            }
        });
    }

    @Override
    public void clearRoute() {
        // The polylines and the route overlays added by displayRoute, with their start and end
        // markers, are removed here.
        getOverlays().removeAll(routeOverlays);
        // The list is emptied after removal, so a second clearRoute finds nothing left to remove.
        routeOverlays.clear();
        // The polylines are taken off the map but the list itself is kept, and the start and end
        // markers added to markerRepository by displayRoute stay there.
        if(polylinesRoute != null) {
            for(Polyline polyline : polylinesRoute){
                getOverlays().remove(polyline);
            }
            invalidate();
        }
    }

    @Override
    public void displayRoute(List<MapRoute> route) {
        // Endpoint items are gathered during the loop and added to one new overlay at the end, so
        // each route's markers are drawn above its polylines.
        List<OverlayItem> items = new ArrayList<>();
        // Replaces the tracked list, so clearRoute afterwards only knows the polylines from this
        // call and any routeTo results added later.
        this.polylinesRoute = new ArrayList<>();

        for (MapRoute mapRoute : route) {
            Polyline polyline = new Polyline();
            // Round caps make the joins between wide segments look continuous.
            polyline.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
            polyline.setColor(mapRoute.getRouteColor());
            polyline.setWidth(mapRoute.getRouteWith());
            polyline.setPoints(mapRoute.getPoints());

            if(mapRoute.getStartMarker() != null){
                MarkerOverlayItem startMarkerItem = markerToOverlayItemConverter.convert(mapRoute.getStartMarker());
                startMarkerItem.load(this, mapRoute.getStartMarker().getDefaultMarker(), mapRoute.getStartMarker().getFocusedMarker());
                // Registering endpoint markers lets a tap on them resolve to a Marker in
                // onItemSingleTapUp and lets moveTo find them by tag.
                markerRepository.put(mapRoute.getStartMarker(), startMarkerItem);
                items.add(startMarkerItem);
            }

            if(mapRoute.getEndMarker() != null){
                MarkerOverlayItem endMarkerItem = markerToOverlayItemConverter.convert(mapRoute.getEndMarker());
                endMarkerItem.load(this, mapRoute.getEndMarker().getDefaultMarker(), mapRoute.getEndMarker().getFocusedMarker());
                markerRepository.put(mapRoute.getEndMarker(), endMarkerItem);
                items.add(endMarkerItem);
            }

            this.polylinesRoute.add(polyline);
            getOverlays().add(polyline);
        }
        invalidate();

        final MultipleItemizedIconOverlay<OverlayItem> routeOverlay = new SupportingRotationItemizedIconOverlay<>(new ArrayList<>(), this, getContext());
        getOverlays().add(routeOverlay);
        routeOverlays.add(routeOverlay);

        for(OverlayItem item : items){
            routeOverlay.addItem(item);
        }
    }

    @Override
    public boolean hasMarkerFocused() {
        // The focus list is empty when nothing is selected; clearMarkerFocus sets focus to null,
        // which this check treats as no focus.
        return !overlay.getFocus().isEmpty();
    }

    @Override
    public boolean isTrackingUserLocation() {
        return myLocationOverlay.isFollowLocationEnabled();
    }

    @Override
    public boolean longPressHelper(final GeoPoint p) {
        // Long presses on empty map areas are not handled, so the event goes on to other overlays.
        return false;
    }

    @Override
    public void moveTo(String tag) {
        // The lookup runs right away on the caller's thread, while the animation is posted; an
        // unknown tag gives null and no movement.
        final OverlayItem item = markerRepository.getTagOf(tag);
        post(new Runnable() {
            @Override
            public void run() {
                if(item != null){
                    ((MapController) getController()).animateTo(item.getPoint(), null, null);
                }
            }
        });
    }

    @Override
    public void moveToUserLocation() {
        // The location is read now, so a fix that arrives after this call is not used; with no fix
        // yet nothing moves.
        final GeoPoint userLocation = myLocationOverlay.getMyLocation();
        post(new Runnable() {
            @Override
            public void run() {
                if (userLocation != null) {
                    ((MapController) getController()).animateTo(userLocation, null, null);
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Location updates run only while the view is in a window and stop again in
        // onDetachedFromWindow.
        myLocationOverlay.enableMyLocation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        myLocationOverlay.disableMyLocation();
    }

    @Override
    public boolean onItemLongPress(int index, OverlayItem item) {
        return false;
    }

    @Override
    public boolean onItemSingleTapUp(int index, OverlayItem item) {
        // A null marker still reaches the listener, but the method then returns false so the tap
        // is not consumed.
        Marker marker = markerRepository.getMarkerOf(item);
        listener.onMarkerClicked(wrapper, marker);

        return marker != null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState below; any other Parcelable fails this
        // cast.
        SavedState s = (SavedState) state;

        ((MapController) getController()).setZoom(s.getZoom());
        ((MapController) getController()).setCenter(s.getCenter());

        // The zoom and center are applied before the superclass restores its own part of the
        // state.
        super.onRestoreInstanceState(s.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());

        // Only the center coordinates and an int zoom level are kept, so any fractional zoom is
        // lost on restore.
        GeoPoint center = (GeoPoint) getMapCenter();
        state.setCenterLatitude(center.getLatitude());
        state.setCenterLongitude(center.getLongitude());
        state.setZoom(getZoomLevel());

        return state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is reported as map interaction, and false is returned without calling the
        // superclass.
        listener.onMapInteraction(wrapper);
        return false;
    }

    @Override
    public void moveTo(List<String> tags) {
        // Tags with no item are dropped by the repository lookup; if none match, the posted task
        // does nothing.
        final List<OverlayItem> items = markerRepository.getTagOf(tags);

        final List<IGeoPoint> geoPoints = new ArrayList<>();
        for (OverlayItem item : items) {
            geoPoints.add(item.getPoint());
        }

        post(new Runnable() {
            @Override
            public void run() {
                if (!items.isEmpty()) {
                    // A single matching item gives a box of zero size, and any exception from
                    // fitting it is only logged.
                    final BoundingBox boundingBox = BoundingBox.fromGeoPoints(geoPoints);

                    ((MapController) getController()).setZoom(getMaxZoomLevel());
                    try {
                        zoomToBoundingBox(boundingBox, true);
                    } catch (Exception e) {
                        Log.d("WZMAP", e.toString());
                    }
                }
            }
        });
    }

    @Override
    public void routeTo(final GeoPoint first, final GeoPoint second) {

        // With no road manager set, the call does nothing and no error is reported.
        if(roadManager != null){
            final ArrayList<GeoPoint> waypoints = new ArrayList<>();
            waypoints.add(first);
            waypoints.add(second);

            // Requests the route from GraphHopper and builds the polyline of its first path
            Func0<Polyline> callable = new Func0<Polyline>() {
                @Override
                public Polyline call() {
                    // Only a GraphHopperRoadManager is supported; any other type fails this cast
                    // inside the callable and ends in the error handler below.
                    GraphHopperRoadManager graphHopper = (GraphHopperRoadManager) roadManager;
                    StringBuilder urlBuilder = new StringBuilder(graphHopper.serviceUrl);
                    urlBuilder.append("key=" + graphHopper.apiKey);
                    for (int i = 0; i < waypoints.size(); i++) {
                        GeoPoint waypoint = waypoints.get(i);
                        // A null Locale turns off localization, so the decimal separator is always
                        // a dot; 10 decimal places keep each coordinate's precision in the query.
                        urlBuilder.append("&point=".concat(String.format((Locale) null, "%.10f,%.10f", waypoint.getLatitude(), waypoint.getLongitude())));
                    }
                    String url = urlBuilder.append("&elevation=".concat("false")).append("").toString();

                    HttpConnection fetcher = new HttpConnection();
                    fetcher.doGet(url);
                    String jsonResponse;
                    try {
                        // The response body is read as one string; a missing response or an
                        // IOException leaves jsonResponse null, which leads to the fallback roads.
                        Response response = fetcher.response;
                        if (response != null) {
                            jsonResponse = response.body().string();
                        } else {
                            jsonResponse = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        jsonResponse = null;
                    }
                    // The stream is closed and cleared after the body has been read, so the
                    // connection is released even when parsing fails later.
                    InputStream stream = fetcher.stream;
                    if (stream != null) {
                        try {
                            stream.close();
                            fetcher.stream = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    Road[] roads;
                    // defaultRoads builds roads from the two waypoints alone, so a failed request
                    // still yields a road.
                    if (jsonResponse == null) {
                        roads = GraphHopperRoadManager.defaultRoads(waypoints);
                    } else {
                        try {
                            JSONArray paths = new JSONObject(jsonResponse).optJSONArray("paths");
                            // A response without paths, or with an empty array, is handled like a
                            // failed request.
                            if (paths != null && paths.length() != 0) {
                                roads = new Road[paths.length()];
                                for (int i = 0; i < paths.length(); i++) {
                                    JSONObject path = paths.getJSONObject(i);
                                    String encodedPoints = path.getString("points");
                                    Road road = new Road();
                                    road.init();
                                    roads[i] = road;

                                    // Decodes the encoded polyline (precision 1e5)
                                    int length = encodedPoints.length();
                                    // The capacity is only a size hint; the list grows if more
                                    // points are decoded.
                                    ArrayList<GeoPoint> points = new ArrayList<>(length / 3);
                                    int index = 0;
                                    int latitude = 0;
                                    int longitude = 0;
                                    // Each pass reads a latitude delta and then a longitude delta,
                                    // and adds both to running sums, because every point is stored
                                    // relative to the one before it.
                                    while (index < length) {
                                        int value = 0;
                                        int shift = 0;
                                        int chunk;
                                        do {
                                            // Subtracting 63 gives a 6-bit chunk: its low 5 bits
                                            // carry data, least significant group first, and a
                                            // value of 32 or more means another chunk follows. For
                                            // example, chunks 34 then 1 give 2 | (1 << 5) = 34.
                                            chunk = encodedPoints.charAt(index++) - 63;
                                            value |= (chunk & 0x1f) << shift;
                                            shift += 5;
                                        } while (chunk >= 32);
                                        // The lowest bit marks the sign: value 4 gives +2, and
                                        // value 5 gives ~2 = -3.
                                        latitude += (value & 1) != 0 ? ~(value >> 1) : value >> 1;
                                        value = 0;
                                        shift = 0;
                                        do {
                                            chunk = encodedPoints.charAt(index++) - 63;
                                            value |= (chunk & 0x1f) << shift;
                                            shift += 5;
                                        } while (chunk >= 32);
                                        longitude += (value & 1) != 0 ? ~(value >> 1) : value >> 1;
                                        GeoPoint point = new GeoPoint(0d, 0d);
                                        // Multiplying by 10 and dividing by 1E06 is the same as
                                        // dividing by 1E5; a running sum of 3850000 gives latitude
                                        // 38.5.
                                        point.setLatitude(latitude * 10 / 1E06);
                                        point.setLongitude(longitude * 10 / 1E06);
                                        point.setAltitude(0);
                                        points.add(point);
                                    }
                                    road.routePoints = points;

                                    // The decoded points must be stored first, because each
                                    // instruction below finds its location by an index into
                                    // road.routePoints.
                                    JSONArray instructions = path.getJSONArray("instructions");
                                    int instructionCount = instructions.length();
                                    for (int j = 0; j < instructionCount; j++) {
                                        JSONObject instruction = instructions.getJSONObject(j);
                                        RoadNode node = new RoadNode();
                                        node.maneuverType = 0;
                                        node.duration = 0.0;
                                        node.length = 0.0;
                                        // The first number of the interval is the index of the
                                        // point where the instruction begins; an index outside the
                                        // decoded points throws instead of raising a
                                        // JSONException.
                                        int pointIndex = instruction.getJSONArray("interval").getInt(0);
                                        node.location = (GeoPoint) road.routePoints.get(pointIndex);
                                        // Distances are divided by 1000 to give kilometres and
                                        // times by 1000 to give seconds, and the road totals below
                                        // are converted the same way.
                                        node.length = instruction.getDouble("distance") / 1000.0;
                                        node.duration = instruction.getInt("time") / 1000.0;
                                        int sign = instruction.getInt("sign");
                                        // Signs that have no entry in MANEUVERS get maneuver type
                                        // 0.
                                        Integer maneuver = (Integer) GraphHopperRoadManager.MANEUVERS.get(sign);
                                        node.maneuverType = maneuver != null ? maneuver.intValue() : 0;
                                        node.text = instruction.getString("text");
                                        road.nodes.add(node);
                                    }
                                    road.length = path.getDouble("distance") / 1000.0;
                                    road.duration = path.getInt("time") / 1000.0;
                                    JSONArray bbox = path.getJSONArray("bbox");
                                    // The four bbox values are passed in reverse order to the
                                    // constructor, which takes north, east, south and west.
                                    road.boundingBox = new BoundingBox(bbox.getDouble(3), bbox.getDouble(2),
                                            bbox.getDouble(1), bbox.getDouble(0));
                                    road.status = 0;
                                    // The legs are built from the same two waypoints that were
                                    // used in the request.
                                    road.buildLegs(waypoints);
                                }
                            } else {
                                roads = GraphHopperRoadManager.defaultRoads(waypoints);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any missing or malformed field in any path drops every parsed path
                            // and falls back to the default roads.
                            roads = GraphHopperRoadManager.defaultRoads(waypoints);
                        }
                    }

                    // Only the first road is drawn; any other paths returned are parsed and then
                    // discarded.
                    Road road = roads[0];
                    Polyline polyline = new Polyline();
                    // The default color and width are used unless CalvazaMap sets a nonzero road
                    // color or road width.
                    polyline.setColor(-2147483393);
                    polyline.setWidth(5.0F);
                    if (road != null) {
                        polyline.setPoints(road.routePoints);
                    }
                    // Zero in either setting means it is unset, so the defaults above stay in
                    // place.
                    if (CalvazaMap.getRoadColor() != 0) {
                        polyline.setColor(CalvazaMap.getRoadColor());
                    }
                    if (CalvazaMap.getRoadWidth() != 0.0F) {
                        polyline.setWidth(CalvazaMap.getRoadWidth());
                    }
                    return polyline;
                }
            };

            // Runs the request in the background and adds the route on the main thread
            // The request runs on the io scheduler, and observeOn moves the result back to the
            // main thread, because overlays may only change there.
            Single.fromCallable(callable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Polyline>() {
                @Override
                public void call(Polyline road) {
                    // When routeTo runs before displayRoute, the list is created here so that
                    // clearRoute can still remove this polyline.
                    if (polylinesRoute == null) {
                        polylinesRoute = new ArrayList<>();
                    }
                    polylinesRoute.add(road);
                    getOverlays().add(road);
                    invalidate();
                }

            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Exceptions thrown by the callable, such as the cast when roadManager is
                    // another type, end up here and are only logged, so nothing is drawn.
                    Log.d("OsmDroid", "Error " + throwable.getLocalizedMessage());
                }
            });
        }
    }

    @Override
    public void setFocusOn(List<String> markers) {
        // Tags are resolved right away; when none match, the posted task keeps the current focus
        // as it is.
        final List<OverlayItem> items = markerRepository.getTagOf(markers);
        post(new Runnable() {
            @Override
            public void run() {
                if (ListUtils.isNotEmpty(items)) {
                    overlay.setFocus(items);
                    invalidate();
                }
            }
        });
    }

    @Override
    public void setKml(List<String> urls) {
        // Ends any earlier load still running, so its results never reach the map.
        kmlSubscription.unsubscribe();
        kmlSubscription = Observable.from(urls)
                .flatMap(new Func1<String, Observable<Overlay>>() {
                    @Override
                    public Observable<Overlay> call(String s) {
                        return kmlOverlayFactory.create(AbsOsmMapView.this, s);
                    }
                })
                .subscribe(new Subscriber<Overlay>() {
                    // Overlays are collected for this load alone, and the map is only changed once
                    // every URL has finished.
                    private final List<Overlay> overlays = new ArrayList<>();

                    @Override
                    public void onCompleted() {
                        getOverlays().removeAll(kmlOverlays);
                        // Inserting at index 0 places the KML layers under the location, event and
                        // marker overlays; an empty URL list completes at once and only removes
                        // the old layers.
                        getOverlays().addAll(0, overlays);
                        invalidate();

                        kmlOverlays.clear();
                        kmlOverlays.addAll(overlays);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the overlays already collected are dropped, and the previous
                        // KML layers stay on the map.
                        Log.e("KML", "unable to load kml", throwable);
                    }

                    @Override
                    public void onNext(Overlay overlay) {
                        overlays.add(overlay);
                    }
                });
    }

    @Override
    public void setListener(MapWrapperListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMarkers(List<Marker> markers) {
        // Clearing the repository also forgets route endpoint markers, so taps on them no longer
        // resolve to a Marker, though they stay drawn in their route overlay.
        this.markerRepository.clear();
        this.overlay.removeAllItems();

        for(Marker marker : markers){
            MarkerOverlayItem item = markerToOverlayItemConverter.convert(marker);
            item.load(this, marker.getDefaultMarker(), marker.getFocusedMarker());

            this.markerRepository.put(marker, item);
            this.overlay.addItem(item);
        }
    }

    @Override
    public void setRoadManager(RoadManager roadManager){
        this.roadManager = roadManager;
    }

    @Override
    public boolean singleTapConfirmedHelper(GeoPoint p) {
        // Returns false so the tap is not consumed by the events overlay.
        listener.onMapClicked(wrapper);
        return false;
    }

    @Override
    public void toggleUserLocationTracking() {
        // Toggles following only; location updates themselves are controlled by attach and detach.
        if(myLocationOverlay.isFollowLocationEnabled()) {
            myLocationOverlay.disableFollowLocation();
        }
        else{
            myLocationOverlay.enableFollowLocation();
        }
    }

    @Override
    public void zoomIn() {
        ((MapController) getController()).zoomToFixing(getZoomLevelDouble() + 1.0, getWidth() / 2, getHeight() / 2);
    }

    @Override
    public void zoomOut() {
        ((MapController) getController()).zoomToFixing(getZoomLevelDouble() - 1.0, getWidth() / 2, getHeight() / 2);
    }

    @Override
    public void zoomToFit(double lat0, double lng0, double lat1, double lng1) {
        // Two corners give a box that zoomToFit(List) can fit with its border.
        final List<IGeoPoint> list = new ArrayList<>();
        list.add(new GeoPoint(lat0, lng0));
        list.add(new GeoPoint(lat1, lng1));

        zoomToFit(list);
    }

    @Override
    public void zoomToFit() {
        final List<IGeoPoint> list = new ArrayList<>();

        // Includes every item in the repository, which means route endpoints as well when
        // displayRoute has run since the last setMarkers.
        for (OverlayItem item : markerRepository.getAllItems()) {
            list.add(item.getPoint());
        }

        zoomToFit(list);
    }


    /**
     * Posted so the zoom runs on the UI thread against the current view size.
     */
    private void zoomToFit(final List<IGeoPoint> geoPoints) {
        post(new Runnable() {
            @Override
            public void run() {
                // Two or more points are fitted into a box with a 56dp border, and errors during
                // fitting are only logged.
                if(geoPoints.size() > 1) {
                    ((MapController) getController()).setZoom(getMaxZoomLevel());
                    try {
                        zoomToBoundingBox(BoundingBox.fromGeoPoints(geoPoints), false, DimensionUtils.dpToPx(56));
                    } catch (Exception e) {
                        Log.d("WZMAP", geoPoints.toString());
                        Log.d("WZMAP", e.toString());
                    }
                }
                else {
                    // One point or none gets the midpoint zoom, for example 10 for a range of 0 to
                    // 20; with no points, the center stays where it was.
                    double zoom = (getMaxZoomLevel() + getMinZoomLevel()) / 2;
                    ((MapController) getController()).setZoom(zoom);
                    if(ListUtils.isNotEmpty(geoPoints)){
                        ((MapController) getController()).setCenter(geoPoints.get(0));
                    }
                }
            }
        });
    }

    /**
     * Keeps the map center and int zoom together with the superclass state across view recreation.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        private double centerLatitude;
        private double centerLongitude;
        private int zoom;

        public GeoPoint getCenter() {
            return new GeoPoint(centerLatitude, centerLongitude);
        }

        public int getZoom() {
            return zoom;
        }

        public void setCenterLatitude(double centerLatitude) {
            this.centerLatitude = centerLatitude;
        }

        public void setCenterLongitude(double centerLongitude) {
            this.centerLongitude = centerLongitude;
        }

        public void setZoom(int zoom) {
            this.zoom = zoom;
        }

        @Override
        public void writeToParcel(Parcel d, int flags) {
            super.writeToParcel(d, flags);
            // The write order here must match the read order in the Parcel constructor: latitude,
            // longitude, then zoom.
            d.writeDouble(centerLatitude);
            d.writeDouble(centerLongitude);
            d.writeInt(zoom);
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        /**
         * Used only by CREATOR to rebuild the state from a parcel.
         */
        private SavedState(Parcel in) {
            super(in);
            centerLatitude = in.readDouble();
            centerLongitude = in.readDouble();
            zoom = in.readInt();
        }
    }

}

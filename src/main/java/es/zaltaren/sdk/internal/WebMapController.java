/*
 * Implements the map view controller by turning each call into a named message posted through the
 * web view bridge. Payloads go either as maps through postJsonMessage or as ready-made strings
 * through postMessage. Listener methods only store the callback in a field. The constructor
 * registers a location bridge for this controller. The status and error update methods post a
 * location.update_status message and remember the last value sent.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.wayfinding.InternalOnMessageSentCallback;
import es.zaltaren.sdk.wayfinding.MapView;
import es.zaltaren.sdk.wayfinding.MapViewController;
import es.zaltaren.sdk.wayfinding.OnExternalLinkClickedCallback;
import es.zaltaren.sdk.wayfinding.OnPoiDeselectedCallback;
import es.zaltaren.sdk.wayfinding.OnPoiSelectedCallback;
import es.zaltaren.sdk.wayfinding.model.MapViewDirectionsOptions;
import es.zaltaren.sdk.wayfinding.model.NavigationFilter;
import es.zaltaren.sdk.wayfinding.model.NavigationPoint;
import es.zaltaren.sdk.wayfinding.model.SearchFilter;

import java.util.Map;

import org.json.JSONObject;

public final class WebMapController implements MapViewController {

    public final MapView mapView;
    public final WebViewBridge webMessageSender;
    /**
     * Each callback field is null until its setter is called, and each new call replaces the
     * previous callback.
     */
    public OnExternalLinkClickedCallback externalLinkCallback;
    public OnPoiSelectedCallback poiSelectedCallback;
    public OnPoiDeselectedCallback poiDeselectedCallback;
    public InternalOnMessageSentCallback messageSentCallback;

    /**
     * Stays null until updateLocationStatus or updateLocationError runs.
     */
    public LocationStatus lastStatus;
    public es.zaltaren.sdk.error.Error lastError;

    public WebMapController(
            MapView mapView,
            WebViewBridge messageSender) {
        this.mapView = mapView;
        this.webMessageSender = messageSender;
        // Hands this controller to a new MapLocationBridge and registers its location listener
        // during construction.
        new MapLocationBridge(this).registerLocationListener();
    }

    @Override
    public void internalOnMessageSent(InternalOnMessageSentCallback listener) {
        this.messageSentCallback = listener;
    }

    @Override
    public void navigateTo(NavigationFilter filter, DirectionsRequest.AccessibilityMode accessibilityMode) {
        kotlin.Pair[] pairs = new kotlin.Pair[1];
        pairs[0] = new kotlin.Pair("payload", kotlin.collections.MapsKt.emptyMap());
        Map map = kotlin.collections.MapsKt.mapOf(pairs);
        map.put("filter", filter.toPayload());
        map.put("type", String.valueOf(accessibilityMode));
        webMessageSender.postJsonMessage("navigation.start", map);
    }

    @Override
    public void navigateToPoi(String identifier) {
        // Passes a null mode, so the posted message has no "type" key.
        navigateToPoi(identifier, null);
    }

    @Override
    public void navigateToPoi(String identifier, DirectionsRequest.AccessibilityMode accessibilityMode) {
        // The identifier must parse as an int. "42" posts {navigationTo: 42}, while "A-12" parses
        // to null and nothing is posted or reported.
        Integer poiId = kotlin.text.StringsKt.toIntOrNull(identifier);
        if (poiId != null) {
            Map map = kotlin.collections.MapsKt.mutableMapOf(new kotlin.Pair("navigationTo", poiId));
            if (accessibilityMode != null) {
                // The mode is sent as its enum constant name.
                map.put("type", accessibilityMode.name());
            }
            webMessageSender.postJsonMessage("navigation.start", map);
        }
    }

    @Override
    public void navigateToPoint(NavigationPoint navigationPoint) {
        // Without a mode, navigation defaults to CHOOSE_SHORTEST.
        webMessageSender.startNavigation(navigationPoint, DirectionsRequest.AccessibilityMode.CHOOSE_SHORTEST);
    }

    @Override
    public void navigateToPoint(NavigationPoint navigationPoint, DirectionsRequest.AccessibilityMode accessibilityMode) {
        webMessageSender.startNavigation(navigationPoint, accessibilityMode);
    }

    @Override
    public void onExternalLinkClicked(OnExternalLinkClickedCallback listener) {
        this.externalLinkCallback = listener;
    }

    @Override
    public void onPoiSelected(OnPoiSelectedCallback onPoiSelectedCallback) {
        this.poiSelectedCallback = onPoiSelectedCallback;
    }

    @Override
    public void onPoiDeselected(OnPoiDeselectedCallback listener) {
        this.poiDeselectedCallback = listener;
    }

    @Override
    public void search(SearchFilter searchFilter) {
        webMessageSender.postJsonMessage("ui.set_search_filter", searchFilter.toMap());
    }

    @Override
    public void selectPoi(String identifier) {
        webMessageSender.postJsonMessage("cartography.select_poi", kotlin.collections.MapsKt.mapOf(new kotlin.Pair("identifier", identifier)));
    }

    @Override
    public void setCurrentLocation(Location location) {
        // The location is turned into JSON text here and sent with postMessage, unlike the map
        // payloads passed to postJsonMessage.
        String json = new JSONObject(location.toMap()).toString();
        webMessageSender.postMessage("location.update", json);
    }

    @Override
    public void setDirectionsOptions(MapViewDirectionsOptions directionsOptions) {
        webMessageSender.postJsonMessage("directions.set_options", directionsOptions.toMap());
    }

    @Override
    public void setLanguage(String lang) {
        // The language is wrapped in single quotes, so "es" is sent as 'es'.
        webMessageSender.postMessage("ui.set_language", "'" + lang + "'");
    }

    public final void updateLocationStatus(LocationStatus status) {
        String statusName = status.name();
        // The status is sent under the "status" key by enum name and then kept in lastStatus.
        webMessageSender.postJsonMessage("location.update_status", kotlin.collections.MapsKt.mapOf(new kotlin.Pair("status", statusName)));
        lastStatus = status;
    }

    public final void updateLocationError(es.zaltaren.sdk.error.Error error) {
        Integer code = error.getCode();
        // Errors use the same message type, with the integer error code in place of a status name
        // under "status".
        webMessageSender.postJsonMessage("location.update_status", kotlin.collections.MapsKt.mapOf(new kotlin.Pair("status", code)));
        lastError = error;
    }
}

/*
 * Sends commands to a loaded map view and registers one callback for each kind of event it reports
 * back. Commands include starting navigation, searching, selecting a POI, and setting the
 * location, directions options and language. The navigation methods differ in how the goal is
 * given: by POI identifier, by NavigationPoint or by NavigationFilter. The overloads without an
 * AccessibilityMode leave that choice to the implementation.
 */
package es.zaltaren.sdk.wayfinding;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.wayfinding.model.MapViewDirectionsOptions;
import es.zaltaren.sdk.wayfinding.model.NavigationFilter;
import es.zaltaren.sdk.wayfinding.model.NavigationPoint;
import es.zaltaren.sdk.wayfinding.model.SearchFilter;

/**
 * Controls a loaded MapView: sends it commands and takes its callbacks.
 */
public interface MapViewController {
    void internalOnMessageSent(InternalOnMessageSentCallback listener);

    void navigateTo(NavigationFilter filter, DirectionsRequest.AccessibilityMode accessibilityMode);

    void navigateToPoi(String identifier);

    void navigateToPoi(String identifier, DirectionsRequest.AccessibilityMode accessibilityMode);

    void navigateToPoint(NavigationPoint navigationPoint);

    void navigateToPoint(NavigationPoint navigationPoint, DirectionsRequest.AccessibilityMode accessibilityMode);

    void onExternalLinkClicked(OnExternalLinkClickedCallback listener);

    void onPoiSelected(OnPoiSelectedCallback listener);

    void onPoiDeselected(OnPoiDeselectedCallback listener);

    void search(SearchFilter searchFilter);

    void selectPoi(String identifier);

    void setCurrentLocation(Location location);

    void setDirectionsOptions(MapViewDirectionsOptions directionsOptions);

    void setLanguage(String language);
}

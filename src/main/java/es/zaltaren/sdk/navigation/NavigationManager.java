/*
 * Declares how a navigation is driven. Listeners are added or removed, a NavigationRequest starts
 * the updates, each new Location is passed in through updateWithLocation, and removeUpdates stops
 * them.
 */
package es.zaltaren.sdk.navigation;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.Handler;

/**
 * Guides the user along a route with the locations of the positioning.
 */
public interface NavigationManager {
    void addNavigationListener(NavigationListener listener);

    boolean isRunning();

    void removeAllNavigationListeners();

    void removeNavigationListener(NavigationListener listener);

    boolean removeUpdates();

    void requestNavigationUpdates(NavigationRequest request);

    void requestNavigationUpdates(NavigationRequest request, NavigationListener listener);

    /**
     * The only overload that also takes a DirectionsRequest. Its Handler gets a Route through
     * onSuccess, or an Error through onFailure.
     */
    void requestNavigationUpdates(NavigationRequest request, DirectionsRequest directionsRequest, Handler<Route> callback);

    void updateNavigationState(ExternalNavigation navigation);

    boolean updateWithLocation(Location location);
}

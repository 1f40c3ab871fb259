/*
 * Holds a navigation's request and a route tracker built from the request's route, that route's
 * coordinate converter and the request's outside-route threshold. Each location given to
 * onLocationChanged goes straight to updateProgress with the same session and listener, so a
 * subclass overrides updateProgress to turn locations into progress.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationRequest;

/**
 * A way of turning locations into progress along the request's route.
 */
public class NavigationBase {
    public final NavigationRequest request;
    public final RouteTracker routeTracker;
    public NavigationProgress progress;

    public NavigationBase(NavigationRequest request) {
        this.request = request;
        Route route = request.getRoute();
        this.routeTracker = new RouteTracker(route, route.getRouteInfo().getCoordinateConverter(),
                request.getOutsideRouteThreshold());
    }

    public void onLocationChanged(NavigationSession session, Location location, NavigationListener listener) {
        updateProgress(session, location, listener);
    }

    public void updateProgress(NavigationSession session, Location location, NavigationListener listener) {
    }
}

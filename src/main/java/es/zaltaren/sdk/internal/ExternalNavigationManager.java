/*
 * Drives navigation in two modes behind one listener set: a local NavigationSession fed by
 * location updates, or an externally started navigation whose events arrive as ExternalNavigation
 * messages. Both modes publish start, progress, outside-route, cancellation and arrival events
 * through SdkUtils and keep DaoProvider.instance.activeRoute in step with the current route.
 * stopNavigation is the shared reset for both, and isRunning decides whether location updates and
 * external messages are acted on.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.ExternalNavigation;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationManager;
import es.zaltaren.sdk.navigation.NavigationRequest;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ExternalNavigationManager implements NavigationManager, LocationListener{

    /**
     * Backed by a ConcurrentHashMap, so listeners can be added or removed while events are being
     * posted; adding the same listener twice keeps one entry.
     */
    public final Set<NavigationListener> listeners;
    public NavigationRequest request;
    public NavigationSession navigator;
    public Route route;
    /**
     * True only between a NAVIGATION_STARTED message and the next stopNavigation; while set, the
     * request-based entry points refuse to start.
     */
    public boolean externallyStarted;
    /**
     * Latest location received while running, kept even when the update is throttled; external
     * progress messages attach it to their payload.
     */
    public Location lastLocation;
    public long lastUpdateTime;
    public ExternalNavigationManager() {
        listeners = Collections.newSetFromMap(new ConcurrentHashMap<NavigationListener, Boolean>());
        externallyStarted = false;
    }

    @Override
    public void addNavigationListener(NavigationListener listener) throws IllegalArgumentException {
        listeners.add(listener);
    }

    @Override
    public boolean isRunning() {
        if(externallyStarted){
            return true;
        } else {
            // In session mode both a session and a route are needed; request is non-null whenever
            // navigator is, since the two are set in the same call and cleared together.
            return navigator != null && request.getRoute() != null;
        }
    }

    @Override
    public void onError(Error error) {
        //if we get and error when requesting locations, stop receiving locations.
        ZaltarenSdk.locationManager().removeLocationListener(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if(isRunning()){
            lastLocation = location;
            long currentTime = System.currentTimeMillis();
            // Example: locations arriving 0 ms, 400 ms and 1000 ms after the last forwarded one
            // forward only the third; the first two just refresh lastLocation.
            if (currentTime - lastUpdateTime >= 1000) {
                updateWithLocation(location);
                lastUpdateTime = currentTime;
            }
        }
    }

    @Override
    public void onStatusChanged(LocationStatus status) {}

    @Override
    public void removeAllNavigationListeners() {
        listeners.clear();
    }

    @Override
    public void removeNavigationListener(NavigationListener listener) throws IllegalArgumentException {
        if (listener == null) {
            throw new IllegalArgumentException("listener was null");
        }
        listeners.remove(listener);
    }

    @Override
    public boolean removeUpdates() {
        boolean stopped = stopNavigation();
        if (stopped) {
            SdkUtils.postCancellation(listeners);
        }
        return stopped;
    }

    @Override
    public void requestNavigationUpdates(NavigationRequest request) throws IllegalArgumentException {
        if (request == null) {
            throw new IllegalArgumentException("request was null");
        }
        if (request.getRoute() == null) {
            throw new IllegalArgumentException("request.route was null");
        }
        if (request.getDistanceToGoalThreshold() <= 0) {
            throw new IllegalArgumentException("request.distanceToGoalThreshold was negative or zero");
        }
        if (request.getOutsideRouteThreshold() <= 0) {
            throw new IllegalArgumentException("request.outsideRouteThreshold was negative or zero");
        }
        // Checked before isRunning, because an external navigation also counts as running and must
        // not be replaced by a local session.
        if(externallyStarted){
            throw new IllegalArgumentException("External navigation already started");
        }
        // A running local session is stopped first, so its listeners receive a cancellation before
        // the new start event.
        if (isRunning()) {
            removeUpdates();
        }

        this.request = request;
        this.navigator = new NavigationSession(request, new NavigationListener() {
            @Override
            public void onProgress(NavigationProgress progress) {
                SdkUtils.postProgress(listeners, progress);
                // Progress is posted twice, once without and once with the route read from the
                // current request.
                Route route = ExternalNavigationManager.this.request.getRoute();
                SdkUtils.postProgressWithRoute(listeners, progress, route);
            }

            @Override
            public void onDestinationReached() {
                // Captured before stopNavigation, which nulls request and would leave no route to
                // report.
                Route route = ExternalNavigationManager.this.request.getRoute();
                stopNavigation();
                SdkUtils.postDestinationReached(listeners);
                SdkUtils.postDestinationReachedWithRoute(listeners, route);
            }

            @Override
            public void onUserOutsideRoute() {
                SdkUtils.postUserOutsideRoute(listeners);
            }
        });
        // Starts the one-second throttle from now, so a location arriving within a second of
        // starting is not forwarded.
        lastUpdateTime = System.currentTimeMillis();
        DaoProvider.instance.activeRoute = request.getRoute();
        // This overload does not register for location updates; the directions-based overload adds
        // the location listener after directions succeed.
        SdkUtils.postStartWithRoute(listeners, request.getRoute());
    }

    @Override
    public void requestNavigationUpdates(NavigationRequest request, NavigationListener listener) throws IllegalArgumentException {
        if(listener == null) {
            throw new IllegalArgumentException("listener was null");
        }
        listeners.clear();
        addNavigationListener(listener);
        requestNavigationUpdates(request);
    }

    @Override
    public void requestNavigationUpdates(NavigationRequest r, DirectionsRequest directionsRequest, final Handler<Route> callback) throws IllegalArgumentException {
        if(r == null) throw new IllegalArgumentException("navigationRequest was null");
        if(directionsRequest == null) throw new IllegalArgumentException("directionsRequest was null");
        if(externallyStarted){
            throw new IllegalArgumentException("External navigation already started");
        }
        final NavigationRequest navigationRequest = r; //marking it as final, so we can use it in the handler.
        Handler<Route> directionsHandler = new Handler<Route>() {
            @Override
            public void onSuccess(Route result) {
                navigationRequest.setRoute(result);
                // The route from directions is set before validation, so the route check passes;
                // the threshold checks can still throw here inside the handler.
                requestNavigationUpdates(navigationRequest);
                // Registered after the session exists so the first location reaching
                // onLocationChanged finds isRunning true.
                ZaltarenSdk.locationManager().addLocationListener(ExternalNavigationManager.this);
                callback.onSuccess(result);
            }
            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        };
        ZaltarenSdk.directionsManager().requestDirections(directionsRequest, directionsHandler);
    }

    @Override
    public void updateNavigationState(ExternalNavigation navigation) {
        if(navigation.getMessageType().equals(ExternalNavigation.MessageType.NAVIGATION_STARTED)){
            Map<String, Object> payload = navigation.getPayload();
            // A start message is ignored while anything is running, including an earlier external
            // navigation.
            if(!isRunning()){
                ZaltarenSdk.locationManager().addLocationListener(this);
                externallyStarted = true;
                route = Route.fromMap(payload);
                DaoProvider.instance.activeRoute = route;
                SdkUtils.postStartWithRoute(listeners, route);
            }
        } else {
            if(isRunning()){
                // message types are handled by their position in the enum
                switch (navigation.getMessageType().ordinal()){
                    case 1: {
                        Map<String, Object> payload = navigation.getPayload();
                        if(lastLocation != null) {
                            // The last received location is put into the payload under
                            // closestLocationInRoute before NavigationProgress.fromMap reads it.
                            payload.put("closestLocationInRoute", lastLocation.toMap());
                        }
                        NavigationProgress progress = NavigationProgress.fromMap(payload);
                        SdkUtils.postProgress(listeners, progress);
                        SdkUtils.postProgressWithRoute(listeners, progress, route);
                    }
                    break;
                    case 2:
                        SdkUtils.postCancellation(listeners);
                        stopNavigation();
                        break;
                    case 3:
                        SdkUtils.postUserOutsideRoute(listeners);
                        stopNavigation();
                        break;
                    case 4:
                        SdkUtils.postDestinationReached(listeners);
                        // The arrival event with a route rebuilds the route from this message's
                        // payload instead of using the stored route.
                        SdkUtils.postDestinationReachedWithRoute(listeners, Route.fromMap(navigation.getPayload()));
                        stopNavigation();
                        break;
                }
            }
        }
    }

    public final boolean stopNavigation(){
        // Captured before the reset, so callers learn whether anything was running.
        boolean isRunning = isRunning();
        request = null;
        externallyStarted = false;
        navigator = null;
        lastLocation = null;
        DaoProvider.instance.activeRoute = null;
        ZaltarenSdk.locationManager().removeLocationListener(this);
        return isRunning;
    }

    @Override
    public boolean updateWithLocation(Location location) {
        if(isRunning() && navigator != null){
            // Forwards through the session's own navigator, passing the session and its
            // forwardingListener; in external mode navigator is null and this returns false.
            navigator.navigator.onLocationChanged(navigator, location, navigator.forwardingListener);
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Checks that an indoor directions request is valid, computes a route over a building's routing
 * graph, and delivers either a Route or an SdkError through DaoProvider.mainHandler.
 * requestDirections calls validateRequest first. If the cached building field matches the origin's
 * building, it routes at once, through routeToPoi when a destination POI id is set and through
 * calculateRoute otherwise. It then always fetches buildings through a DirectionsCallback, passing
 * a flag that says whether the cached route was already produced. The building and graph fields
 * are shared state: this class reads them but never assigns them.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.directions.DirectionsManager;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DirectionsManagerImpl implements DirectionsManager {
    public static final String TAG = "s5";
    public final CacheRepositoryFacade repository;
    /**
     * Cached building and its graph. They are used only when the request's origin building
     * identifier equals this building's identifier.
     */
    public BuildingInfo2 building;
    public Graph2 graph;

    public DirectionsManagerImpl(CacheRepositoryFacade repository) {
        this.repository = repository;
    }

    @Override
    public boolean requestDirections(DirectionsRequest request, final Handler<Route> handler)
            throws IllegalArgumentException {
        // A null request is thrown back to the caller instead of reported through the handler,
        // because validateRequest returns silently on null.
        if (request == null) {
            throw new IllegalArgumentException("request was null");
        }
        // Validation errors are not rethrown. They become SdkError 3031 in the ROUTE domain, are
        // posted to the handler, and make this method return false.
        try {
            validateRequest(request);
        } catch (IllegalArgumentException e) {
            e.getMessage();
            SdkError.Builder builder = new SdkError.Builder();
            builder.code = 3031;
            builder.message = e.getMessage();
            builder.domain = Error.Domain.ROUTE;
            postFailure(handler, new SdkError(builder));
            return false;
        }
        // Stays true unless the cached building matched and a route was already started from it.
        // DirectionsCallback receives it so it can tell the two cases apart.
        boolean fetchBuilding = true;
        // getFrom() is non-null here because validateRequest rejects a missing origin.
        if (building != null && request.getFrom().getBuildingIdentifier().equals(building.getIdentifier())) {
            if (request.getPoiToIdentifier() != null) {
                routeToPoi(request, handler, building, graph);
            } else {
                calculateRoute(request, handler, building, graph, null);
            }
            fetchBuilding = false;
        }
        // The building fetch runs even when a cached route was already computed.
        final String buildingIdentifier = request.getFrom().getBuildingIdentifier();
        // Image preloading is turned off, and these options are merged into default request
        // options for the fetch.
        NetworkOptions networkOptions = new NetworkOptionsImpl.Builder().setPreloadImages(false).build();
        RequestOptionsImpl requestOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(networkOptions);
        CacheRepositoryFacade repository = this.repository;
        DirectionsCallback buildingsHandler = new DirectionsCallback(this, buildingIdentifier,
                requestOptions, fetchBuilding, request, handler);
        repository.fetchBuildings(requestOptions, new MainThreadHandler(repository, buildingsHandler));
        // True means only that the request passed validation and the fetch was started; the route
        // or error arrives later through the handler.
        return true;
    }

    /**
     * Called inside lambdas posted to DaoProvider.mainHandler, so the handler's callbacks run on
     * that handler's thread.
     */
    public static void deliverFailure(Handler handler, Error error) {
        handler.onFailure(error);
    }

    public static void deliverRoute(Handler handler, Route route) {
        handler.onSuccess(route);
    }

    /**
     * Posting makes delivery asynchronous, so on a validation failure the caller sees false before
     * onFailure runs.
     */
    public final void postFailure(Handler<Route> handler, final Error error) {
        DaoProvider.mainHandler.post(() -> deliverFailure(handler, error));
    }

    public final void postRoute(Handler<Route> handler, Route route) {
        DaoProvider.mainHandler.post(() -> deliverRoute(handler, route));
    }

    /**
     * Runs DirectionsCalculator on graph.routingGraph and turns its "oldSteps" into indications
     * using a floor-level map and the request's starting bearing. It then posts a Route.
     * poiDestination is null when the target is a point rather than a POI.
     */
    public final void calculateRoute(DirectionsRequest request, Handler<Route> handler,
                                BuildingInfo2 building, Graph2 graph, Poi poiDestination) {

        DirectionsCalculator calculator = new DirectionsCalculator(building);
        HashMap<String, Object> calculatorResult = null;

        try {
            // graph must be non-null, since its routingGraph is read directly. Any RouteException
            // is reported as code 3041 with a fixed message.
            calculatorResult = calculator.calculateRoute(graph.routingGraph, request);
        } catch (DirectionsCalculator.RouteException e) {
            SdkError.Builder builder = new SdkError.Builder();
            builder.code = 3041;
            builder.message = "There is no graph created in Dashboard";
            builder.domain = Error.Domain.ROUTE;
            postFailure(handler, new SdkError(builder));
            return;
        }

        // The keys must match those the calculator puts in its result map; a missing key gives a
        // null list.
        List restrictions = (List) calculatorResult.get("restrictions");
        List oldSteps = (List) calculatorResult.get("oldSteps");

        System.currentTimeMillis();

        IndicationBuilder indicationBuilder = new IndicationBuilder();
        Collection floors = building.floors;
        Angle bearingFrom = request.getBearingFrom();
        List indications;
        // A building without floors still gets a route with its steps, but with no indications.
        if (floors == null) {
            indications = Collections.EMPTY_LIST;
        } else {
            // Floor identifier to floor level
            HashMap<String, Integer> floorLevels = new HashMap<>(floors.size());
            for (Floor floor : (Collection<Floor>) floors) {
                floorLevels.put(floor.getIdentifier(), floor.getLevel());
            }
            indications = indicationBuilder.buildIndications(oldSteps, floorLevels, bearingFrom);
        }

        for (Indication indication : (List<Indication>) indications) {
        }

        System.currentTimeMillis();

        // request here may be the rewritten POI request from routeToPoi, so the Route carries the
        // POI's position as its destination.
        postRoute(handler, new Route.Builder()
                .request(request)
                .steps(oldSteps)
                .indications(indications)
                .building(building)
                .buildingFloors(building.floors)
                .restrictions(restrictions)
                .poiTo(poiDestination)
                .build());
    }

    /**
     * Fetches the building's indoor POIs for the requested POI id and looks for an exact
     * identifier match. On a match it routes to that POI's position. No match gives
     * RouteErrors.poiNotFound, and a fetch failure is converted by RouteErrors.from.
     */
    public final void routeToPoi(final DirectionsRequest request, final Handler<Route> handler,
                            final BuildingInfo2 building, final Graph2 graph) {
        NetworkOptions networkOptions = new NetworkOptionsImpl.Builder().setPreloadImages(false).build();
        RequestOptionsImpl requestOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(networkOptions);
        repository.fetchBuildingIndoorPois(building.getIdentifier(), request.getPoiToIdentifier(),
                requestOptions, new Handler() {
                    @Override
                    public void onSuccess(Object pois) {
                        for (Poi poi : (Collection<Poi>) pois) {
                            if (poi.getIdentifier().equals(request.getPoiToIdentifier())) {
                                // Builds on the original request and replaces only its destination
                                // with the POI's position.
                                DirectionsRequest requestToPoi = new DirectionsRequest.Builder(request)
                                        .to(poi.getPosition())
                                        .build();
                                calculateRoute(requestToPoi, handler, building, graph, poi);
                                return;
                            }
                        }
                        // Reached when the fetched collection is empty or no identifier matches.
                        postFailure(handler, RouteErrors.poiNotFound());
                    }

                    @Override
                    public void onFailure(Error error) {
                        postFailure(handler, RouteErrors.from(error));
                    }
                });
    }

    /**
     * Method to check the correctness of request parameters.
     *
     * @param request a valid DirectionsRequest. Should be an indoor-indoor request.
     * @throws IllegalArgumentException when check failed
     */
    public void validateRequest(DirectionsRequest request)
            throws IllegalArgumentException {
        // Null passes without error; requestDirections checks for null before calling this.
        if (request == null) {
            return;
        }

        Point from = request.getFrom();
        Point to = request.getTo();
        String toPoiID = request.getPoiToIdentifier();

        if (from == null) {
            throw new IllegalArgumentException("request.getFrom() was null");
        }
        // A request needs a destination point, a POI id, or both. When a POI id is present,
        // requestDirections routes to the POI.
        if (to == null && toPoiID == null) {
            throw new IllegalArgumentException("request.getTo() was null");
        }
        // Null means there is no POI target, but an empty id is rejected.
        if (toPoiID != null && toPoiID.equals("")) {
            throw new IllegalArgumentException("request.getPoiTo() was empty");
        }
        if (from.isOutdoor()) {
            throw new IllegalArgumentException("request.getFrom() was not indoor");
        }
        // The destination is checked only when a point was given.
        if (to != null && to.isOutdoor()) {
            throw new IllegalArgumentException("request.getTo() was not indoor");
        }
        // The same-building rule applies only to a destination point. A POI-only request is looked
        // up in the origin's building.
        if (to != null && !from.getBuildingIdentifier().equals(to.getBuildingIdentifier())) {
            throw new IllegalArgumentException(
                    "request.getFrom() and request.getTo() are in different buildings. " +
                            "Routing between different buildings is not supported yet");
        }
    }
}

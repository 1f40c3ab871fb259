/*
 * Results and failures matter only for POI routes: when poiRoute is false, success just stores the
 * building and graph, and a failure is dropped.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

/** Callback that stores the loaded building and graph in the route manager of the given DirectionsCallback and then
 * launches either routeToPoi or calculateRoute */
public class ModelLoadHandler implements Handler {

    public final DirectionsCallback state;
    public final BuildingInfo2 buildingInfo;

    public ModelLoadHandler(DirectionsCallback state, BuildingInfo2 buildingInfo) {
        this.state = state;
        this.buildingInfo = buildingInfo;
    }

    @Override
    public void onSuccess(Object o) {
        Graph2 graph = (Graph2) o;
                    
        state.manager.building = buildingInfo;
        state.manager.graph = graph;
        
        if(state.poiRoute) {
            // A null or empty destination identifier falls back to calculateRoute, with null as
            // its last argument, instead of routing to a POI.
            if (state.request.getPoiToIdentifier() != null && !state.request.getPoiToIdentifier().isEmpty()) {
                state.manager.routeToPoi(state.request, state.handler, buildingInfo, state.manager.graph);
            } else {
                state.manager.calculateRoute(state.request, state.handler, buildingInfo, state.manager.graph, null);
            }
        }
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        if(state.poiRoute) {
            // The SDK error is mapped to a routing error before it is posted to the request's
            // handler.
            state.manager.postFailure(state.handler, RouteErrors.mapError(error));
        }
    }
}

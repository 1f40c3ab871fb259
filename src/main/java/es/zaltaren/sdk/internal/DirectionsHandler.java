/*
 * Forwards the result of a directions request to the web view through the owner's message sender.
 * On success the Route is turned into a map, tagged with the route, origin and destination
 * identifiers and the accessibility mode name, and posted as "directions.update". On failure the
 * error code is sent with the route identifier and the mode taken from the request held in the
 * shared reference.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.utils.Handler;

import java.util.Map;

import kotlin.jvm.internal.Ref;

public final class DirectionsHandler implements Handler {

    public final MapViewControllerWrapper owner;
    public final String routeIdentifier;
    public final String originIdentifier;
    public final String destinationIdentifier;
    /**
     * The element must hold a DirectionsRequest by the time onFailure runs, since it is cast there
     * without a check.
     */
    public final Ref.ObjectRef requestHolder;

    public DirectionsHandler(
            MapViewControllerWrapper owner,
            String routeIdentifier,
            String originIdentifier,
            String destinationIdentifier,
            Ref.ObjectRef requestHolder) {
        this.owner = owner;
        this.routeIdentifier = routeIdentifier;
        this.originIdentifier = originIdentifier;
        this.destinationIdentifier = destinationIdentifier;
        this.requestHolder = requestHolder;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // On failure there is no Route, so the accessibility mode comes from the held request.
        this.owner.mapViewController.webMessageSender.sendDirectionsUpdate(error.getCode(), this.routeIdentifier, ((DirectionsRequest) requestHolder.element).getAccessibilityMode().name());
    }

    @Override
    public void onSuccess(Object data) {
        Route route = (Route) data;
        WebViewBridge messenger = this.owner.mapViewController.webMessageSender;
        Map<String, Object> message = route.toMap();
        message.put("identifier", this.routeIdentifier);
        // On success the mode comes from the request carried by the route itself, not from
        // requestHolder.
        message.put("type", route.getRequest().getAccessibilityMode().name());
        message.put("originIdentifier", this.originIdentifier);
        message.put("destinationIdentifier", this.destinationIdentifier);
        messenger.postJsonMessage("directions.update", message);
    }
}

/*
 * Route callback for a NavigationBridge. A new route goes to the web map through the bridge's map
 * controller. A failure sends a navigation error carrying only the error code, then removes the
 * bridge from the navigation manager's listeners. Both paths throw the uninitialized-property
 * exception if the bridge has no map controller yet.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.utils.Handler;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationRouteHandler implements Handler {

    public final NavigationBridge owner;

    public NavigationRouteHandler(NavigationBridge owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a Route; any other type fails with ClassCastException before the null
        // check runs.
        Route route = (Route) result;
        Intrinsics.checkNotNullParameter(route, "route");
        getMapViewController().webMessageSender.sendNewRoute(route);
    }

    @Override
    public void onFailure(Error error) {
        Intrinsics.checkNotNullParameter(error, "error");
        getMapViewController().webMessageSender.sendNavigationError(error.getCode(), null, null);
        ZaltarenSdk.navigationManager().removeNavigationListener(owner);
    }

    // Fails like an uninitialized lateinit property when the controller is not set yet.
    private WebMapController getMapViewController() {
        WebMapController mapViewController = owner.mapViewController;
        if (mapViewController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapViewController");
            throw null;
        }
        return mapViewController;
    }
}

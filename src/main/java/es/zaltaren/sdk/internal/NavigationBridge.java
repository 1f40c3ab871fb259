/*
 * Singleton between location updates, the navigation manager and a web map. Each new location is
 * forwarded to navigation while it runs. Out-of-route, destination-reached and progress events are
 * sent as JSON objects with a "type" field through the map controller's web message sender. A
 * location error unregisters this listener and stops navigation updates. mapViewController must be
 * set before any navigation callback arrives, or those callbacks throw.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;

import org.json.JSONObject;

public final class NavigationBridge implements LocationListener, NavigationListener {

    public static NavigationBridge instance;
    /**
     * getInstance synchronizes on this object, so two threads calling it first at the same moment
     * still get one instance.
     */
    public static final NavigationBridge.Lock lock = new Lock();

    /** @return the shared instance, created on first use */
    public static NavigationBridge getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new NavigationBridge();
            }
            return instance;
        }
    }

    /**
     * Must be assigned before navigation callbacks; while it is null they throw
     * UninitializedPropertyAccessException.
     */
    public WebMapController mapViewController;

    @Override
    public void onLocationChanged(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        // Locations that arrive while navigation is not running are dropped, not queued.
        if (ZaltarenSdk.navigationManager().isRunning()) {
            ZaltarenSdk.navigationManager().updateWithLocation(location);
        }
    }

    @Override
    public void onStatusChanged(LocationStatus status) {
        Intrinsics.checkNotNullParameter(status, "status");
    }

    @Override
    public void onError(es.zaltaren.sdk.error.Error error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // After an error no further locations reach this bridge until it is added as a listener
        // again.
        ZaltarenSdk.locationManager().removeLocationListener(this);
        ZaltarenSdk.navigationManager().removeUpdates();
    }

    /**
     * Does nothing; the overload taking a Route sends the arrival message.
     */
    @Override
    public void onDestinationReached() {

    }

    @Override
    public void onUserOutsideRoute() {
        try {
            WebMapController controller = mapViewController;
            if (controller == null) {
                // This call always throws, so the throw null below is never reached and only ends
                // the branch.
                Intrinsics.throwUninitializedPropertyAccessException("mapViewController");
                throw null;
            }
            WebViewBridge webBridge = controller.webMessageSender;
            JSONObject jSONObject = new JSONObject();
            // Sends {"type":"OUT_OF_ROUTE"} with no route data.
            String jSONObject2 = jSONObject.put("type", "OUT_OF_ROUTE").toString();
            Intrinsics.checkNotNullExpressionValue(jSONObject2, "JSONObject().put(\n      \u2026\n            ).toString()");
            webBridge.sendNavigationUpdate(jSONObject2);
        } catch (Throwable thrown) {
            // Passes any throwable up unchanged, including checked JSONException, even though the
            // listener method declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onDestinationReached(Route route) {
        try {
            Intrinsics.checkNotNullParameter(route, "route");
            WebMapController controller = mapViewController;
            if (controller == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mapViewController");
                throw null;
            }
            WebViewBridge webBridge = controller.webMessageSender;
            JSONObject jSONObject = new JSONObject();
            String jSONObject2 = jSONObject.put("type", "DESTINATION_REACHED").toString();
            Intrinsics.checkNotNullExpressionValue(jSONObject2, "JSONObject().put(\n      \u2026\n            ).toString()");
            webBridge.sendNavigationUpdate(jSONObject2);
            // The bridge removes itself after reporting arrival, so later progress events stop
            // reaching the web map until it is registered again.
            ZaltarenSdk.navigationManager().removeNavigationListener(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onProgress(NavigationProgress navigationProgress, Route route) {
        try {
            Intrinsics.checkNotNullParameter(navigationProgress, "progress");
            Intrinsics.checkNotNullParameter(route, "route");
            // The progress map becomes the JSON body, and the "type" put below overwrites any
            // "type" key the map already had.
            JSONObject jSONObject = new JSONObject(navigationProgress.toMap());
            jSONObject.put("type", "PROGRESS");
            WebMapController controller = mapViewController;
            if (controller == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mapViewController");
                throw null;
            }
            WebViewBridge webBridge = controller.webMessageSender;
            String jSONObject2 = jSONObject.toString();
            Intrinsics.checkNotNullExpressionValue(jSONObject2, "navigationProgress.toString()");
            webBridge.sendNavigationUpdate(jSONObject2);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Lock {
    }
}

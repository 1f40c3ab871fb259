/*
 * Connects the SDK's location updates to a web map: registerLocationListener adds a listener to
 * the global location manager that posts each new location to the page as a "location.update"
 * message and passes errors and status changes to the controller. Nothing is forwarded until that
 * method is called.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;

import org.json.JSONObject;

public final class MapLocationBridge {

    public final WebMapController controller;

    public MapLocationBridge(
            WebMapController mapViewControllerImpl) {

        Intrinsics.checkNotNullParameter(mapViewControllerImpl, "mapViewControllerImpl");
        controller = mapViewControllerImpl;
    }

    public final void registerLocationListener() {

        ZaltarenSdk.locationManager().addLocationListener(new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Intrinsics.checkNotNullParameter(location, "location");
                WebMapController mvi = controller;
                // getClass() serves only as a null check; a null controller or bridge throws
                // NullPointerException before any message is built.
                mvi.getClass();

                WebViewBridge bridge = mvi.webMessageSender;
                bridge.getClass();

                // The location's map form is serialized to a JSON string, which becomes the
                // message payload.
                String json = new JSONObject(location.toMap()).toString();
                Intrinsics.checkNotNullExpressionValue(json, "JSONObject(location.toMap()).toString()");
                bridge.postMessage("location.update", json);
            }

            @Override
            public void onError(es.zaltaren.sdk.error.Error error) {
                Intrinsics.checkNotNullParameter(error, "error");
                controller.updateLocationError(error);
            }

            @Override
            public void onStatusChanged(LocationStatus status) {
                Intrinsics.checkNotNullParameter(status, "status");
                controller.updateLocationStatus(status);
            }
        });
    }
}

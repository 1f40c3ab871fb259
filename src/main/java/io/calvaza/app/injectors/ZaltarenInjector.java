package io.calvaza.app.injectors;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.location.LocationRequest;

import io.calvaza.android.utils.injectors.ApplicationInjector;

/**
 * The positioning SDK, initialised on first use.
 */
public class ZaltarenInjector {

    public static synchronized LocationManager zaltarenLocationManager() {
        if (!ZaltarenSdk.isInitialized()) {
            ZaltarenSdk.init(ApplicationInjector.applicationContext());
        }
        return ZaltarenSdk.locationManager;
    }

    /**
     * The SDK's default request: indoor and outdoor positions.
     */
    public static LocationRequest zaltarenLocationRequest() {
        return new LocationRequest.Builder().build();
    }
}

/*
 * Hands out the positioning SDK's location manager, initialising and configuring the SDK on the
 * first call and reusing it afterwards. Also builds location requests for the configured building.
 */
package io.calvaza.app.injectors;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.location.LocationRequest;

import io.calvaza.android.utils.injectors.ApplicationInjector;

/**
 * The positioning SDK, initialised on first use. Its dashboard address, account and the museum's
 * building come from settings (the system properties calvaza.zaltaren.url, calvaza.zaltaren.user,
 * calvaza.zaltaren.apikey and calvaza.zaltaren.building); without them the SDK keeps its own
 * address and the account of the manifest, if any.
 */
public class ZaltarenInjector {

    /**
     * Synchronized so that two threads calling at once cannot both see the SDK as uninitialised
     * and run init twice.
     */
    public static synchronized LocationManager zaltarenLocationManager() {
        if (!ZaltarenSdk.isInitialized()) {
            // init must run before configuration() is used. The settings below are applied only in
            // the call that initialises, so properties set later have no effect.
            ZaltarenSdk.init(ApplicationInjector.applicationContext());
            String dashboardUrl = System.getProperty("calvaza.zaltaren.url");
            if (dashboardUrl != null) {
                ZaltarenSdk.configuration().setDashboardURL(dashboardUrl);
            }
            String user = System.getProperty("calvaza.zaltaren.user");
            String apiKey = System.getProperty("calvaza.zaltaren.apikey");
            // The key is set only when both user and key are present. Either one alone leaves the
            // account unchanged.
            if (user != null && apiKey != null) {
                ZaltarenSdk.configuration().setApiKey(user, apiKey);
            }
        }
        return ZaltarenSdk.locationManager;
    }

    /**
     * The SDK's default request, in the museum's building.
     */
    public static LocationRequest zaltarenLocationRequest() {
        // The property is read on every call, and a new request is built each time.
        return new LocationRequest.Builder()
                .buildingIdentifier(System.getProperty("calvaza.zaltaren.building", "-1"))
                .build();
    }
}

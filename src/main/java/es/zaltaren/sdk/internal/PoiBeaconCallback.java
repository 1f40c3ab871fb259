/*
 * Starts proximity positioning once a building's POI list arrives. Only POIs whose custom field
 * beacon_mac holds a non-empty string count. If any do, the building's cached
 * points_of_interest.json is located and passed in a PositioningConfig to
 * IndoorLocationManager.registerReceivers. Otherwise, and on failure, the error goes to
 * IndoorLocationManager.handleError along with the stored listener.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.utils.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PoiBeaconCallback implements Handler<List<Poi>> {

    public final IndoorLocationManager manager;
    public final LocationListener listener;
    public final LocationRequest request;
    public final long sessionId;
    public final long intervalMillis;
    public final boolean restart;

    public PoiBeaconCallback(IndoorLocationManager indoorLocationManager, LocationListener locationListener, LocationRequest locationRequest, long sessionId, long intervalMillis, boolean restart) {
        this.manager = indoorLocationManager;
        this.listener = locationListener;
        this.request = locationRequest;
        this.sessionId = sessionId;
        this.intervalMillis = intervalMillis;
        this.restart = restart;
    }

    @Override
    public void onSuccess(List<Poi> list) {
        List<Poi> filteredPois = new ArrayList();
        for (Poi poi : list) {
            // Missing keys, null values and empty strings are all skipped; a value that is not a
            // String would throw ClassCastException.
            if (poi.getCustomFields().containsKey("beacon_mac") && poi.getCustomFields().get("beacon_mac") != null && !((String) poi.getCustomFields().get("beacon_mac")).isEmpty()) {
                filteredPois.add(poi);
            }
        }
        Analytics.log("Got updated beacon_mac list from PoIs, size: " + filteredPois.size(), "time_measurement");
        String building = this.request.getBuildingIdentifier();
        if (!filteredPois.isEmpty()) {
            String str;
            String path = SdkUtils.buildingPath(building, "data/points_of_interest.json");
            ServerConfig serverConfig = (ServerConfig) DaoProvider.cacheStore;
            // prepare runs before cacheDir is read for the lookup.
            serverConfig.prepare();
            File file = FileUtils2.findFileContaining(serverConfig.cacheDir, path);
            // Without a cached file, the building model error is reported and positioning is not
            // started.
            if (file != null) {
                path = file.getAbsolutePath();
            } else {
                str = "";
                IndoorLocationManager.handleError(this.manager, SdkUtils.buildingModelError(), this.listener);
                path = str;
                return;
            }
            str = path;
            // Positioning uses POWER_PROXIMITY mode with no extra files and a copy of the request
            // that has dead reckoning turned off.
            IndoorLocationManager.registerReceivers(this.manager, this.sessionId, new PositioningConfig(str, new String[0], building, null, PositioningMode.POWER_PROXIMITY), this.intervalMillis, this.listener, new LocationRequest.Builder(this.request).useDeadReckoning(false).build(), this.restart);
        } else {
            // With no beacon POIs, the building counts as misconfigured and error 8005 is
            // reported.
            IndoorLocationManager.handleError(this.manager, SdkUtils.createError(8005, "The building is not configured correctly"), this.listener);
        }
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        IndoorLocationManager.handleError(this.manager, error, this.listener);
    }
}

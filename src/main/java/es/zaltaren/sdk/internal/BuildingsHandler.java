/*
 * Reacts to the result of a building download for an IndoorOutdoorPositioner. A failure or an
 * empty list reports an error and moves the positioner to STOPPED. Otherwise the list is stored on
 * the positioner and may be used to request building-selector geofences. It is also handed to the
 * proximity and scan detectors and logged. When the location cache is enabled and holds an indoor
 * location for a known building, indoor positioning starts at once, and the non-empty path ends by
 * marking the buildings as loaded.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public class BuildingsHandler implements Handler {
    /**
     * Positioner that receives the buildings, errors and state changes; it is also passed to the
     * callbacks created below.
     */
    public final IndoorOutdoorPositioner initializer;

    /**
     * A failed download is passed to the positioner unchanged and positioning stops;
     * buildings-loaded is not set on this path.
     */
    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        this.initializer.sendError(error);
        this.initializer.handleState(DetectorState.STOPPED);
    }

    @Override
    public void onSuccess(Object obj) {
        List list2 = (List) obj;
        // An empty list is handled like a failure with code 8007, so no detector is ever given an
        // empty building list.
        if (list2.isEmpty()) {
            this.initializer.sendError(SdkUtils.createError(8007, "The user doesn't have buildings"));
            this.initializer.handleState(DetectorState.STOPPED);
            return;
        }
        IndoorOutdoorPositioner indoorOutdoorPositioner = this.initializer;
        // Stored before anything else, because the cache check below iterates positioner.buildings
        // rather than the local list.
        indoorOutdoorPositioner.buildings = list2;
        boolean useGps = indoorOutdoorPositioner.locationRequest.useGps();
        boolean cachedIndoor = false;
        Building building = null;
        // Geofences are requested only when GPS is in use and the outdoor options ask for
        // geofences in the building selector.
        if (useGps && this.initializer.locationRequest.getOutdoorLocationOptions().useGeofencesInBuildingSelector()) {
            IndoorOutdoorPositioner positioner = this.initializer;
            ArrayList gpsBuildingIds = new ArrayList<>();
            Iterator iterator = list2.iterator();
            while (iterator.hasNext()) {
                Resource resource = (Building) iterator.next();
                // a building with a "use_gps" custom field only counts when the field is "true"
                if (resource.getCustomFields().containsKey("use_gps")) {
                    String value = (String) resource.getCustomFields().get("use_gps");
                    String normalized;
                    if (value == null) {
                        normalized = null;
                    } else {
                        // Lower-casing with a fixed locale and then trimming lets a value such as
                        // ' TRUE ' count as true; a null value never matches.
                        String lowerCase = value.toLowerCase(Locale.ENGLISH);
                        normalized = StringsKt.trim((CharSequence) lowerCase).toString();
                    }
                    if (!Intrinsics.areEqual(normalized, "true")) {
                        continue;
                    }
                }
                // A building without a use_gps field is always kept; with the field, only a
                // normalized 'true' keeps it.
                gpsBuildingIds.add(resource.getIdentifier());
            }
            // joins the identifiers with commas
            int lastIndex = gpsBuildingIds.size() - 1;
            String joinedIds = "";
            // For ids a, b and c this gives "a,b,c": every element but the last gets a trailing
            // comma. With no ids the loop is skipped, and the request gets one empty string.
            if (lastIndex >= 0) {
                int index = 0;
                while (true) {
                    int nextIndex = index + 1;
                    if (index == CollectionsKt.getLastIndex(gpsBuildingIds)) {
                        joinedIds = Intrinsics.stringPlus(joinedIds, gpsBuildingIds.get(index));
                    } else {
                        joinedIds = new StringBuilder(joinedIds).append((String) gpsBuildingIds.get(index)).append(',').toString();
                    }
                    if (nextIndex > lastIndex) {
                        break;
                    }
                    index = nextIndex;
                }
            }
            // All ids go to the request as one comma-separated entry, not one entry per building.
            String[] ids = {joinedIds};
            GeofencesLoadedCallback loadedCallback = new GeofencesLoadedCallback(positioner);
            CacheRepositoryFacade repositoryFacade = DaoProvider.client;
            RequestOptionsImpl networkOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(null);
            // The geofence result reaches the positioner through GeofencesLoadedCallback, wrapped
            // in a MainThreadHandler; nothing below reads that result.
            repositoryFacade.fetchBuildingSelectorGeofences(ids, networkOptions, new MainThreadHandler(repositoryFacade, loadedCallback));
        }
        IndoorOutdoorPositioner indoorOutdoorPositioner2 = this.initializer;
        // Progress is reported with the request timeout and the first building's identifier.
        indoorOutdoorPositioner2.logger.onProgress(indoorOutdoorPositioner2.requestTimeoutMs, ((Resource) list2.get(0)).getIdentifier());
        indoorOutdoorPositioner2.logger.onMessage("Indoor-outdoor started");
        indoorOutdoorPositioner2.logger.onMessage("Location Request: " + indoorOutdoorPositioner2.locationRequest);
        indoorOutdoorPositioner2.logger.onMessage(list2.size() + " buildings downloaded");
        indoorOutdoorPositioner2.logger.onMessage("prioritize indoor: " + indoorOutdoorPositioner2.prioritizeIndoor);
        indoorOutdoorPositioner2.logger.onMessage("building detector mode: " + indoorOutdoorPositioner2.locationRequest.getOutdoorLocationOptions().getBuildingDetector());
        IndoorOutdoorPositioner indoorOutdoorPositioner3 = this.initializer;
        NearestBuildingSelector nearestBuildingSelector = indoorOutdoorPositioner3.proximityDetector;
        // Proximity detection is optional; when present, it gets the same list.
        if (nearestBuildingSelector != null) {
            nearestBuildingSelector.buildings = list2;
        }
        if (indoorOutdoorPositioner3.scanBuildingDetector != null) {
            // The scan detector's matcher receives the identifiers of all buildings, in download
            // order.
            ArrayList<String> arrayList = new ArrayList<>();
            for (Resource resource : (List<Resource>) list2) {
                arrayList.add(resource.getIdentifier());
            }
            BuildingDetector detector = indoorOutdoorPositioner3.scanBuildingDetector;
            BleWifiScanCollector scanner = detector.detector;
            BuildingMatcher filter = scanner.detector;
            filter.macs = arrayList;
            CacheRepositoryFacade repositoryFacade = DaoProvider.client;
            CoroutineRepository scanRepository = new CoroutineRepository(repositoryFacade, null, 2);
            // The repository is kept on the positioner as its scope. The download coroutine is
            // launched in it with the default start mode, and its result goes to
            // BuildingDetectorCallback.
            indoorOutdoorPositioner3.scope = scanRepository;
            RequestOptionsImpl networkOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(null);
            BuildingDetectorCallback detectorCallback = new BuildingDetectorCallback(indoorOutdoorPositioner3);
            kotlinx.coroutines.BuildersKt.launch(scanRepository, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DownloadAllBuildingsCoroutine(scanRepository, networkOptions, detectorCallback, null));
        }
        IndoorOutdoorPositioner indoorOutdoorPositioner4 = this.initializer;
        Location cachedLocation = DaoProvider.cachedLocationProvider.getCachedLocation();
        // Starting indoor from the cache needs the request to allow the locations cache and the
        // provider to return a fresh location; otherwise only a timing event is logged.
        if (!indoorOutdoorPositioner4.locationRequest.useLocationsCache() || cachedLocation == null) {
            Analytics.log("No cached location", "time_measurement");
        } else {
            Location location = LocationCache.location;
            // The indoor test reads LocationCache directly. If that is null, cachedIndoor keeps
            // its false value and the cache is not used.
            if (location != null ? location.isIndoor() : cachedIndoor) {
                // The loop has no break, so if several buildings share the cached identifier, the
                // last one wins.
                for (Building next : indoorOutdoorPositioner4.buildings) {
                    if (next.getIdentifier().equals(cachedLocation.getBuildingIdentifier())) {
                        building = next;
                    }
                }
                // If no building matches the cached identifier, outdoorSent stays unchanged and
                // indoor positioning is not started here.
                if (building != null) {
                    Analytics.log("Used cache location to improve initialization", "time_measurement");
                    indoorOutdoorPositioner4.outdoorSent = true;
                    indoorOutdoorPositioner4.startIndoor(building);
                }
            } else {
                Analytics.log("No cached location", "time_measurement");
            }
        }
        // Set last, after the detectors and any cached indoor start have been set up.
        IndoorOutdoorPositioner.setBuildingsLoaded(this.initializer, true);
    }

    public BuildingsHandler(IndoorOutdoorPositioner indoorOutdoorPositioner) {
        this.initializer = indoorOutdoorPositioner;
    }
}

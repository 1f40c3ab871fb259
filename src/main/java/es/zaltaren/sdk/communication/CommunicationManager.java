/*
 * Declares the SDK's asynchronous server calls. Each takes a Handler that later receives the
 * result or an Error. Most calls come as overloads that differ in two ways: how the target is
 * named (a model object or its identifier string) and how options are given (none, a
 * CommunicationConfig, or a Map<String, Object>). Only getHttpRequestExecutor and
 * getTileFromBuilding return a value directly instead of through a handler. The void invalidate
 * methods take no handler and give no start result.
 */
package es.zaltaren.sdk.communication;

import android.graphics.Bitmap;

import es.zaltaren.sdk.directions.DistanceAlgorithm;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.PoiWithDistance;
import es.zaltaren.sdk.model.cartography.ZaltarenTile;
import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.configuration.RemoteConfig;
import es.zaltaren.sdk.model.geofencing.EventAction;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.organization.OrganizationTheme;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The SDK's data from its server: buildings, floors, POIs, categories, maps, geofences, events,
 * tiles and remote configuration, cached as each request's {@link CommunicationConfig} says. Each
 * method returns false when it can't start the request.
 */
public interface CommunicationManager {
    /**
     * Event calls: createOccurrenceForEvent and eventSeen start from a ZaltarenEvent, while
     * eventClicked and eventConverted take an EventOccurrence, such as one delivered to an earlier
     * handler; every handler receives an EventOccurrence.
     */
    boolean createOccurrenceForEvent(ZaltarenEvent zaltarenEvent, Handler<EventOccurrence> handler);
    boolean eventClicked(EventOccurrence eventOccurrence, Handler<EventOccurrence> handler);
    /**
     * The Map overloads take extra values as a loosely typed map whose keys this interface doesn't
     * fix.
     */
    boolean eventClicked(EventOccurrence eventOccurrence, Map<String, Object> map, Handler<EventOccurrence> handler);
    boolean eventConverted(EventOccurrence eventOccurrence, Handler<EventOccurrence> handler);
    boolean eventConverted(EventOccurrence eventOccurrence, Map<String, Object> map, Handler<EventOccurrence> handler);
    boolean eventSeen(ZaltarenEvent zaltarenEvent, Handler<EventOccurrence> handler);
    boolean eventSeen(ZaltarenEvent zaltarenEvent, Map<String, Object> map, Handler<EventOccurrence> handler);
    boolean fetchAllPOIsFromUser(CommunicationConfig communicationConfig, Handler<Collection<Poi>> handler);
    boolean fetchAllPOIsFromUser(Handler<Collection<Poi>> handler);
    boolean fetchBuildingInfo(Building building, Handler<BuildingInfo> handler);
    boolean fetchBuildingInfo(Building building, Map<String, Object> map, Handler<BuildingInfo> handler);
    boolean fetchBuildings(Handler<Collection<Building>> handler);
    boolean fetchBuildings(Map<String, Object> map, Handler<Collection<Building>> handler);
    /**
     * Calibration data for one floor: the areas already calibrated, and the recorded BLE or Wi-Fi
     * scans delivered as a single CalibrationScans.
     */
    boolean fetchCalibratedArea(Building building, Floor floor, Handler<Collection<CalibrationArea>> handler);
    boolean fetchCalibrationBleScans(Building building, Floor floor, Handler<CalibrationScans> handler);
    boolean fetchCalibrationWifiScans(Building building, Floor floor, Handler<CalibrationScans> handler);
    /**
     * The only DistanceAlgorithm value is HAVERSINE, the great-circle distance between
     * latitude/longitude points; count and filter shape the returned PoiWithDistance collection.
     */
    boolean fetchClosestPOIs(Location location, String filter, int count, DistanceAlgorithm distanceAlgorithm, Handler<Collection<PoiWithDistance>> handler);
    boolean fetchEventsFromBuilding(Building building, Handler<Collection<ZaltarenEvent>> handler);
    boolean fetchEventsFromBuilding(Building building, Map<String, Object> map, Handler<Collection<ZaltarenEvent>> handler);
    boolean fetchFloorsFromBuilding(Building building, Handler<Collection<Floor>> handler);
    boolean fetchFloorsFromBuilding(Building building, Map<String, Object> map, Handler<Collection<Floor>> handler);
    boolean fetchGeofencesFromBuilding(Building building, Handler<List<Geofence>> handler);
    boolean fetchGeofencesFromBuilding(Building building, Map<String, Object> map, Handler<List<Geofence>> handler);
    /**
     * Fetches one POI, naming both the POI and its building by identifier string.
     */
    boolean fetchIndoorPOIFromBuilding(String poiIdentifier, String buildingIdentifier, CommunicationConfig communicationConfig, Handler<Poi> handler);
    boolean fetchIndoorPOIFromBuilding(String poiIdentifier, String buildingIdentifier, Handler<Poi> handler);
    boolean fetchIndoorPOIsFromBuilding(Building building, Handler<Collection<Poi>> handler);
    boolean fetchIndoorPOIsFromBuilding(Building building, Map<String, Object> map, Handler<Collection<Poi>> handler);
    /**
     * The floor map arrives as a Bitmap. Passing a CommunicationConfig lets the caller choose the
     * cache strategy, e.g. IGNORE_CACHE to always go to the server.
     */
    boolean fetchMapFromFloor(Floor floor, CommunicationConfig communicationConfig, Handler<Bitmap> handler);
    boolean fetchMapFromFloor(Floor floor, Handler<Bitmap> handler);
    boolean fetchMapFromFloor(Floor floor, Map<String, Object> map, Handler<Bitmap> handler);
    boolean fetchOrganizationTheme(Handler<OrganizationTheme> handler);
    boolean fetchOutdoorPOIsFromBuilding(Building building, Handler<Collection<Poi>> handler);
    boolean fetchOutdoorPOIsFromBuilding(Building building, Map<String, Object> map, Handler<Collection<Poi>> handler);
    boolean fetchPoiCategories(Handler<Collection<PoiCategory>> handler);
    boolean fetchPoiCategories(Map<String, Object> map, Handler<Collection<PoiCategory>> handler);
    /**
     * selected picks between the two icon states; the ...Normal and ...Selected variants fix that
     * choice in their names.
     */
    boolean fetchPoiCategoryIcon(PoiCategory poiCategory, boolean selected, CommunicationConfig communicationConfig, Handler<Bitmap> handler);
    boolean fetchPoiCategoryIcon(PoiCategory poiCategory, boolean selected, Handler<Bitmap> handler);
    boolean fetchPoiCategoryIconNormal(PoiCategory poiCategory, Map<String, Object> map, Handler<Bitmap> handler);
    boolean fetchPoiCategoryIconNormal(PoiCategory poiCategory, Handler<Bitmap> handler);
    boolean fetchPoiCategoryIconSelected(PoiCategory poiCategory, Map<String, Object> map, Handler<Bitmap> handler);
    boolean fetchPoiCategoryIconSelected(PoiCategory poiCategory, Handler<Bitmap> handler);
    /**
     * Rail width is read and written per building as a float; updateRailWidth takes the new value
     * as f.
     */
    boolean fetchRailWidth(Building building, Handler<Float> handler);
    /**
     * Remote configuration can be requested for a specific LocationRequest or without one.
     */
    boolean fetchRemoteConfig(LocationRequest locationRequest, Handler<RemoteConfig> handler);
    boolean fetchRemoteConfig(Handler<RemoteConfig> handler);
    /**
     * fetchTilesFromBuilding reports through a String handler, whereas getTileFromBuilding returns
     * the ZaltarenTile for tileSet at x, y, z directly.
     */
    boolean fetchTilesFromBuilding(String buildingIdentifier, Handler<String> handler);
    /**
     * Gives the executor for requests this interface has no method for; see HttpRequest.
     */
    HttpRequestExecutor getHttpRequestExecutor();
    ZaltarenTile getTileFromBuilding(String buildingIdentifier, String tileSet, int x, int y, int z);
    /**
     * Every prefetchPositioningInfo overload reports a String to its handler; they differ only in
     * an optional list of strings and in how options are passed.
     */
    boolean prefetchPositioningInfo(CommunicationConfig communicationConfig, Handler<String> handler);
    boolean prefetchPositioningInfo(Handler<String> handler);
    boolean prefetchPositioningInfo(List<String> list, CommunicationConfig communicationConfig, Handler<String> handler);
    boolean prefetchPositioningInfo(List<String> list, Map<String, Object> map, Handler<String> handler);
    boolean prefetchPositioningInfo(Map<String, Object> map, Handler<String> handler);
    boolean prefetchPositioningInfo(List<String> list, Handler<String> handler);
    /**
     * Applies eventAction to an existing occurrence; the handler gets the resulting
     * EventOccurrence.
     */
    boolean updateOccurrence(EventOccurrence eventOccurrence, EventAction eventAction, Handler<EventOccurrence> handler);
    boolean updateRailWidth(Building building, float f, Handler<Object> handler);
    /**
     * Handler<Object>: only success or failure is reported, with no typed result.
     */
    boolean validateUserCredentials(Handler<Object> handler);
    /**
     * Both invalidate calls are void and take no handler, so callers get no completion signal.
     */
    void invalidateCache();
    void invalidateTiles();
    boolean logout(Handler<Object> handler);
    /**
     * From here on, identifier-string overloads mirror the Building-based ones for callers that
     * hold only an identifier.
     */
    boolean fetchBuildingInfo(String buildingIdentifier, CommunicationConfig communicationConfig, Handler<BuildingInfo> handler);
    boolean fetchBuildingInfo(String buildingIdentifier, Handler<BuildingInfo> handler);
    boolean fetchBuildings(CommunicationConfig communicationConfig, Handler<Collection<Building>> handler);
    boolean fetchEventsFromBuilding(String buildingIdentifier, Handler<Collection<ZaltarenEvent>> handler);
    boolean fetchEventsFromBuilding(String buildingIdentifier, CommunicationConfig communicationConfig, Handler<Collection<ZaltarenEvent>> handler);
    boolean fetchFloorsFromBuilding(String buildingIdentifier, Handler<Collection<Floor>> handler);
    boolean fetchFloorsFromBuilding(String buildingIdentifier, CommunicationConfig communicationConfig, Handler<Collection<Floor>> handler);
    boolean fetchGeofencesFromBuilding(Building building, CommunicationConfig communicationConfig, Handler<List<Geofence>> handler);
    boolean fetchIndoorPOIsFromBuilding(String buildingIdentifier, Handler<Collection<Poi>> handler);
    boolean fetchIndoorPOIsFromBuilding(String buildingIdentifier, CommunicationConfig communicationConfig, Handler<Collection<Poi>> handler);
    boolean fetchOutdoorPOIsFromBuilding(String buildingIdentifier, Handler<Collection<Poi>> handler);
    boolean fetchOutdoorPOIsFromBuilding(String buildingIdentifier, CommunicationConfig communicationConfig, Handler<Collection<Poi>> handler);
    boolean fetchPoiCategories(CommunicationConfig communicationConfig, Handler<Collection<PoiCategory>> handler);
    boolean fetchRailWidth(String buildingIdentifier, Handler<Float> handler);
    boolean updateRailWidth(String buildingIdentifier, float f, Handler<Object> handler);
}

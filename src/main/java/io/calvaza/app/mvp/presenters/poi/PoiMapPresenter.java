/*
 * Drives the point-of-interest map screen. It loads the tour header and the floor maps for the
 * unit descriptor, picks which floor to show, follows the user across floors and builds routes to
 * a chosen point. startPresenting and presentMap start RxJava subscriptions that stopPresenting
 * disposes. The maps list, currentMapId and currentMap are shared state: displayMaps and selectMap
 * fill them, and selection, tracking and routing read them. setTrackingToPoi must record the
 * routing flag and end point before routeToPoi acts, and displayRouteIfAny draws the stored
 * mapRoute after map loads and floor changes.
 */
package io.calvaza.app.mvp.presenters.poi;

import io.calvaza.app.mvp.bean.BasicTour;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.core.Single;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.bean.data.UnitDescriptor;
import io.calvaza.app.mvp.bean.map.DetailedMap;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.bean.map.routing.APIRoutePoint;
import io.calvaza.app.mvp.bean.map.routing.Level;
import io.calvaza.app.mvp.bean.map.routing.Route;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.managers.MapManager;
import io.calvaza.app.mvp.managers.RouteManager;
import io.calvaza.app.mvp.repository.RoutingRepository;
import io.calvaza.app.mvp.repository.SelectedPoiRepository;
import io.calvaza.app.mvp.repository.data.TourRepository;
import io.calvaza.app.mvp.repository.map.DisplayedMapRepository;
import io.calvaza.app.mvp.repository.map.LastKnownLocationRepository;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.mvp.views.PoiMapView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiMapPresenter {
    private final PoiMapView view;
    private final TourRepository tourRepository;
    private final MapManager mapManagers;
    private final UnitDescriptor descriptor;
    private final NodeFilter nodeFilter;
    /**
     * Refilled on each displayMaps emission and empty until then, so lookups by floor or map id
     * find nothing before the first load.
     */
    private final List<DetailedMap> maps = new ArrayList<>();
    /**
     * Set together with currentMapId by displayMaps and selectMap; currentMap() instead looks the
     * id up in maps again.
     */
    private DetailedMap currentMap;
    private String currentMapId;
    /**
     * Point to focus on at first display; trackUserLocation clears it so the focus is not
     * reapplied.
     */
    private String focusedPoiId;
    /**
     * One-shot flags, together with hasBeenSelected, so onMapReady applies the initial focus and
     * the remembered selection only once each across repeated map loads.
     */
    private boolean hasBeenFocused;
    private boolean hasBeenSelected;
    private boolean isRouting;
    private String routeEndPoiId;
    private final SelectedPoiRepository selectedPoiRepository;
    /**
     * Starts as a no-op so stopPresenting can call dispose even if startPresenting or presentMap
     * never ran.
     */
    private Disposable headerDisposable = new NoOpDisposable();
    private Disposable mapDisposable = new NoOpDisposable();
    /**
     * Set when trackUserLocation switches floors; the next onMapReady recentres on the user and
     * resets it.
     */
    private boolean shouldMoveToUserPosition;
    private final LastKnownLocationRepository lastKnownLocationRepository;
    private final DisplayedMapRepository displayedMapRepository;
    private final RouteManager routeManager;
    /**
     * Route rebuilt with marker types by routeToPoi; null means there is nothing to draw.
     */
    private Route mapRoute;
    private final RoutingRepository routingRepository;
    /**
     * Limits the route notification to one showing per route until clearRoute resets it.
     */
    private boolean isRouteNotificationDisplayed;
    /**
     * Destination item found by routeToPoi; trackUserLocation tests the user's distance to it for
     * arrival.
     */
    private PoiMapItem destinationPoiMapItem;

    public PoiMapPresenter(PoiMapView view,
                           TourRepository tourRepository,
                           MapManager mapManagers,
                           UnitDescriptor descriptor,
                           NodeFilter nodeFilter,
                           String focusedPoiId,
                           SelectedPoiRepository selectedPoiRepository,
                           LastKnownLocationRepository lastKnownLocationRepository,
                           DisplayedMapRepository displayedMapRepository,
                           RouteManager routeManager,
                           RoutingRepository routingRepository) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.mapManagers = mapManagers;
        this.descriptor = descriptor;
        this.nodeFilter = nodeFilter;
        this.focusedPoiId = focusedPoiId;
        this.selectedPoiRepository = selectedPoiRepository;
        this.lastKnownLocationRepository = lastKnownLocationRepository;
        this.displayedMapRepository = displayedMapRepository;
        this.routeManager = routeManager;
        this.routingRepository = routingRepository;
    }

    /**
     * Static entry point that PresenterCallback uses for route errors.
     */
    public static void onRouteError(PoiMapPresenter presenter, Throwable throwable) {
        presenter.displayRouteError(throwable);
    }

    public void startPresenting() {
        headerDisposable = displayHeader();
        // Dropping any remembered selection at start means onMapReady's selection branch only
        // fires for a point chosen during this session.
        selectedPoiRepository.clear();
    }

    private Disposable displayHeader() {
        // Only tours have a header; bookmarks and other unit types get a disposable that does
        // nothing.
        switch (descriptor.getType()) {
            case UNIT_TOUR:
                return tourRepository.get(descriptor.getTourId())
                        .subscribe(tour -> this.view.displayHeader(((BasicTour) tour).getTitle(), ((BasicTour) tour).getSubject()), Functions.ON_ERROR_MISSING);
            case UNIT_BOOKMARK:
            default:
                return new NoOpDisposable();
        }
    }

    public void stopPresenting() {
        headerDisposable.dispose();
        mapDisposable.dispose();
    }

    public void presentMap() {
        mapDisposable = displayMaps();
    }

    private Disposable displayMaps() {
        return retriever().subscribe(tileMaps -> {
            maps.clear();
            maps.addAll(tileMaps);
            // The floor selector appears only when there is more than one map.
            if (maps.size() > 1) {
                view.displaySelector(maps);
            }
            // Map choice falls back in order: the map holding the focused point, then the map
            // holding the remembered selection, then the first map. With an empty list currentMap
            // stays null and nothing is displayed.
            currentMap = mapWith(maps, focusedPoiId);
            if (currentMap == null) {
                currentMap = mapWith(maps, selectedPoiRepository.getMapSelectedPoi());
            }
            if (currentMap == null) {
                currentMap = CollectionUtils.firstItemOrNull(maps);
            }
            if (currentMap != null) {
                currentMapId = currentMap.getTileMap().getMapId();
                // Saves the shown floor so the displayed-map repository matches the map handed to
                // the view.
                displayedMapRepository.saveDisplayedFloor(currentMap.getTileMap().getFloor());
                view.displayMap(currentMap, true);
            }
        }, Functions.ON_ERROR_MISSING);
    }

    /**
     * Tours compute their maps through nodeFilter, bookmarks come from the manager, and any other
     * type emits an empty list.
     */
    private Single<List<DetailedMap>> retriever() {
        switch (descriptor.getType()) {
            case UNIT_TOUR:
                return mapManagers.computeMaps(descriptor.getTourId(), nodeFilter);
            case UNIT_BOOKMARK:
                return mapManagers.computeBookmarks();
            default:
                return Single.just(Collections.emptyList());
        }
    }

    private DetailedMap currentMap() {
        // Returns null when no map id is set yet or the id is not in maps, which makes
        // trackUserLocation do nothing.
        if (StringUtils.isEmptyOrNull(currentMapId)) {
            return null;
        }
        for (DetailedMap map : maps) {
            if (currentMapId.equals(map.getTileMap().getMapId()))
                return map;
        }
        return null;
    }

    /**
     * Scans every item of every map and returns the first map holding the node, so a node present
     * on two maps resolves to the earlier one.
     */
    private DetailedMap mapWith(List<DetailedMap> maps, String nodeId) {
        if (nodeId == null) return null;
        for (DetailedMap map : maps) {
            for (PoiMapItem poiMapItem : map.getItems()) {
                if (nodeId.equals(poiMapItem.getPoi().getId())) {
                    return map;
                }
            }
        }
        return null;
    }

    /**
     * Compares by map id, so choosing the current floor again changes nothing and returns false;
     * routeToPoi uses the result to decide between setMapSelection and drawing the route directly.
     */
    public boolean selectMap(DetailedMap map) {
        if (!map.getTileMap().getMapId().equals(currentMapId)) {
            currentMapId = map.getTileMap().getMapId();
            currentMap = map;
            view.clearFocus();
            view.hideList();
            displayedMapRepository.saveDisplayedFloor(map.getTileMap().getFloor());
            // The second argument is !isRouting, so while routing it is false, where the other
            // displayMap calls pass true.
            view.displayMap(map, !isRouting);
            return true;
        }
        return false;
    }

    public void selectPoiOnList(String poiId) {
        view.focusOn(poiId);
        selectedPoiRepository.setMapSelectedPoi(poiId);
    }

    /**
     * Unlike selectPoiOnList, a tap on the map also opens the list.
     */
    public void selectPoiOnMap(String poiId) {
        view.focusOn(poiId);
        view.showList();
        selectedPoiRepository.setMapSelectedPoi(poiId);
    }

    public void clearSelection() {
        view.clearFocus();
        view.hideList();
        view.hideRoutingToolbar();
    }

    /**
     * Each call runs at most one of the initial focus, the remembered selection or a pending move
     * to the user, in that priority; the route is redrawn in every case.
     */
    public void onMapReady() {
        if (!hasBeenFocused && focusedPoiId != null) {
            view.focusOn(focusedPoiId);
            view.showList();
            hasBeenFocused = true;
        } else {
            if (!hasBeenSelected && selectedPoiRepository.getMapSelectedPoi() != null) {
                view.focusOn(selectedPoiRepository.getMapSelectedPoi());
                hasBeenSelected = true;
            } else {
                if (shouldMoveToUserPosition) {
                    view.trackToUserPosition();
                    shouldMoveToUserPosition = false;
                }
            }
        }
        displayRouteIfAny();
    }

    /**
     * Keeps only the route levels whose floor label is the current map's floor, and works
     * out the first other floor reached after them for the floor change indicator.
     */
    private void displayRouteIfAny() {
        List<Level> levels = new ArrayList<>();
        if (mapRoute != null) {

            //Find the correct map where route is to be displayed
            DetailedMap currentMap = null;
            for (DetailedMap map : maps) {
                if (map.getTileMap().getMapId().equals(currentMapId)) {
                    currentMap = map;
                    break;
                }
            }

            // The integer floor becomes a label, e.g. floor 2 gives "2", for comparison with each
            // level's floor label.
            String currentFloor = Integer.toString(currentMap.getTileMap().getFloor());
            int totalFloorInRoute = 0;
            String previousFloor = null;
            // isStairsRoute turns true once a level on this floor is seen; from then on nextFloor
            // takes the first later level on another floor. Example: levels "0","1","2" on floor 1
            // keep only the "1" level, give nextFloor "2" and count 3 floors.
            boolean isStairsRoute = false;
            String nextFloor = null;
            for (Level level : mapRoute.getLevels()) {
                // Matching is by the whole floor label, so "10" or "-1" doesn't match floor "1".
                if (level.getFloor().equals(currentFloor)) {
                    levels.add(level);
                    isStairsRoute = true;
                } else {
                    if (StringUtils.isEmptyOrNull(nextFloor) && isStairsRoute) {
                        if (!level.getFloor().equals(currentFloor))
                            nextFloor = level.getFloor();
                    }
                }
                // Counts runs of consecutive levels with different labels, e.g. "0","0","1" gives
                // 2 and "0","1","0" gives 3.
                if (!level.getFloor().equals(previousFloor)) {
                    totalFloorInRoute++;
                }
                previousFloor = level.getFloor();
            }

            // If the route never touches this floor, nothing is cleared or drawn and the indicator
            // is left as it was.
            if (levels.isEmpty()) {
                return;
            }

            // Reduce the next floor label to the value shown by the floor change indicator
            if (StringUtils.isNotEmpty(nextFloor) && nextFloor.equals(currentFloor) || StringUtils.isEmptyOrNull(nextFloor) || totalFloorInRoute == 1) {
                nextFloor = null;
            } else {
                if (nextFloor.contains("0") || nextFloor.contains("1"))
                    nextFloor = "1";
                else if (nextFloor.contains("2"))
                    nextFloor = "2";
                else if (nextFloor.contains("3"))
                    nextFloor = "3";
                else if (nextFloor.contains("-1"))
                    nextFloor = null;
            }
            // Markers on the current map are cleared before the route levels are drawn.
            view.clearMarkers(currentMap);
            view.displayRoute(levels);

            if (!isRouteNotificationDisplayed) {
                isRouteNotificationDisplayed = true;
                view.displayRouteNotification(routeEndPoiId);
            }
            // The indicator is shown only when a reduced next floor remains.
            view.displayChangeFloorIndicator(StringUtils.isNotEmpty(nextFloor), nextFloor);
        }
    }

    /**
     * Only forced tracking acts here; other location updates are ignored by this presenter.
     */
    public void onLocationHasChanged(boolean forceTracking) {
        if (forceTracking)
            trackUserLocation();
    }

    /**
     * Returns -1 when no loaded map has the id; trackUserLocation treats that as an unknown floor.
     */
    private int floorForMapId(String mapId) {
        for (DetailedMap map : maps) {
            if (mapId.equals(map.getTileMap().getMapId()))
                return map.getTileMap().getFloor();
        }
        return -1;
    }

    /**
     * Resets every routing field and the repository flag, so routeToPoi needs a new
     * setTrackingToPoi(true, ...) before it routes again.
     */
    public void clearRoute() {
        view.clearRoute();
        routingRepository.setRouting(false);
        mapRoute = null;
        isRouting = false;
        routeEndPoiId = null;
        destinationPoiMapItem = null;
        isRouteNotificationDisplayed = false;
    }

    public void trackUserLocation() {
        selectedPoiRepository.clear();
        focusedPoiId = null;
        Integer userFloor = lastKnownLocationRepository.getLastKnownFloor();
        DetailedMap currentMap = currentMap();
        if (currentMap != null && userFloor != null) {
            if (destinationPoiMapItem != null) {
                int poiFloor = floorForMapId(destinationPoiMapItem.getMapId());

                // Arrival counts only when the user is on the destination's floor and within its
                // radius. The route is then cleared and the map redrawn, ending tracking.
                if (poiFloor != -1 && userFloor == poiFloor) {
                    if (lastKnownLocationRepository.isCloseTo(destinationPoiMapItem.getLatitude(), destinationPoiMapItem.getLongitude(), destinationPoiMapItem.getRadius())) {
                        view.displayMapNavigation(true);
                        view.displayRouteIndicator(false);
                        view.displayInRangeNotification(destinationPoiMapItem.getPoi().getId());
                        clearRoute();
                        reloadCurrentMap();
                        return;
                    }
                }
            }

            // On the same floor the view just follows the user. Otherwise the first map on the
            // user's floor is selected and shouldMoveToUserPosition is set so onMapReady
            // recentres; with no such map the zoom is reset.
            if (currentMap.getTileMap().getFloor() == userFloor) {
                view.trackToUserPosition();
            } else {
                for (DetailedMap map : maps) {
                    if (map.getTileMap().getFloor() == userFloor) {
                        shouldMoveToUserPosition = true;
                        selectMap(map);
                        displayRouteIfAny();
                        return;
                    }
                }
                view.resetZoom();
            }
        }
    }

    /**
     * Does nothing unless setTrackingToPoi recorded routing and a non-empty end point.
     */
    public void routeToPoi() {
        if (isRouting && !StringUtils.isEmptyOrNull(routeEndPoiId)) {
            destinationPoiMapItem = null;
            DetailedMap map = null;
            // The break leaves only the item loop, so scanning goes on through later maps and the
            // last map holding the point wins.
            for (DetailedMap detailedMap : maps) {
                for (PoiMapItem item : detailedMap.getItems()) {
                    if (routeEndPoiId.equals(item.getPoi().getId())) {
                        destinationPoiMapItem = item;
                        map = detailedMap;
                        break;
                    }
                }
            }

            // Needs the destination plus a full last-known latitude, longitude and floor;
            // otherwise the view reports location as disabled.
            if (destinationPoiMapItem != null && lastKnownLocationRepository.getLastKnownLatitude() != null && lastKnownLocationRepository.getLastKnownLongitude() != null && lastKnownLocationRepository.getLastKnownFloor() != null) {

                double poiLatitude = destinationPoiMapItem.getLatitude();
                double poiLongitude = destinationPoiMapItem.getLongitude();

                // The start level is formatted with Double.toString, so floor 2 becomes "2.0",
                // while the end level uses Integer.toString and gives "2".
                APIRoutePoint start = APIRoutePoint.Builder.apiRoutePoint()
                        .withLatitude(Double.toString(lastKnownLocationRepository
                                .getLastKnownLatitude()))
                        .withLongitude(Double.toString(lastKnownLocationRepository
                                .getLastKnownLongitude()))
                        .withLevel(Double.toString(lastKnownLocationRepository
                                .getLastKnownFloor()))
                        .build();
                APIRoutePoint end = APIRoutePoint.Builder.apiRoutePoint()
                        .withLatitude(Double.toString(destinationPoiMapItem.getLatitude()))
                        .withLongitude(Double.toString(destinationPoiMapItem.getLongitude()))
                        .withLevel(Integer.toString(map.getTileMap().getFloor()))
                        .build();
                routeManager
                        .route(start, end)
                        .subscribe(routeResult -> {
                                    Route route = (Route) routeResult;
                                    List<Level> levels = new ArrayList<>();
                                    for (int counter = 0; counter < route.getLevels().size(); counter++) {
                                        Level level = route.getLevels().get(counter);
                                        // The first level starts with no marker, and each later
                                        // level starts at stairs.
                                        Level.LevelMarkerType startMarker = counter == 0 ? Level.LevelMarkerType.NONE : Level.LevelMarkerType.STAIRS;
                                        // The end marker is POI only when the level's end
                                        // coordinates exactly equal the destination's; every other
                                        // level ends at stairs.
                                        Level.LevelMarkerType endMarker = level.getEndLatitude() == poiLatitude && level.getEndLongitude() == poiLongitude ? Level.LevelMarkerType.POI : Level.LevelMarkerType.STAIRS;
                                        Level levelToAdd = Level.Builder.level()
                                                .withDistance(level.getDistance())
                                                .withTime(level.getTime())
                                                .withFloor(level.getFloor())
                                                .withStartLatitude(level.getStartLatitude())
                                                .withStartLongitude(level.getStartLongitude())
                                                .withStartLevelMarkerType(startMarker)
                                                .withEndLatitude(level.getEndLatitude())
                                                .withEndLongitude(level.getEndLongitude())
                                                .withEndLevelMarkerType(endMarker)
                                                .withRoutePoints(level.getPoints())
                                                .build();
                                        levels.add(levelToAdd);
                                    }
                                    mapRoute = Route.Builder.route()
                                            .withDistance(route.getDistance())
                                            .withTime(route.getTime())
                                            .withLevels(levels)
                                            .build();
                                    // An empty route shows no-route-found, and mapRoute keeps the
                                    // empty route, so displayRouteIfAny draws nothing.
                                    if (mapRoute.getLevels().isEmpty()) {
                                        view.displayNoRouteFound();
                                        return;
                                    }
                                    String floor = mapRoute.getLevels().get(0).getFloor();
                                    DetailedMap floorToDisplay = null;
                                    for (DetailedMap detailedMap : maps) {
                                        // Matching is by substring, so the first map in list order
                                        // whose floor digits appear in the label wins, e.g. label
                                        // "2.0" contains both "2" and "0".
                                        if (floor.contains(Integer.toString(detailedMap.getTileMap().getFloor()))) {
                                            floorToDisplay = detailedMap;
                                            break;
                                        }
                                    }

                                    if (floorToDisplay != null) {
                                        routingRepository.setRouting(true);
                                        // A true result means the floor changed and the selector
                                        // must follow. A false result means this floor is already
                                        // shown, so the route is drawn straight away.
                                        if (selectMap(floorToDisplay)) {
                                            view.setMapSelection(floorToDisplay);
                                        } else {
                                            displayRouteIfAny();
                                        }
                                    } else {
                                        view.displayNoRouteFound();
                                    }
                                }, error -> displayRouteError((Throwable) error)
                        );
            } else {
                view.displayLocationDisabled();
            }
        }
    }

    private void displayRouteError(Throwable throwable) {
        // Every error gives the same no-route message; the throwable's details are not shown.
        view.displayNoRouteFound();
    }

    /**
     * Before any map has been chosen this does nothing.
     */
    public void reloadCurrentMap() {
        if (currentMap == null)
            return;
        view.displayMap(currentMap, true);
    }

    /**
     * Only records the routing target; routeToPoi starts the actual route request.
     */
    public void setTrackingToPoi(boolean isRouting, String endLocationId) {
        this.isRouting = isRouting;
        this.routeEndPoiId = endLocationId;
    }
}

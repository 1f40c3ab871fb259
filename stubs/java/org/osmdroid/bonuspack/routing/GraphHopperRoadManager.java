// Stand-in for osmbonuspack's org.osmdroid.bonuspack.routing.GraphHopperRoadManager, which no
// registry serves: holds the key and the address of the GraphHopper routing service, the table of
// GraphHopper instruction signs, and the straight-line road used when no route comes back.
// A stand-in, with only the members the project calls.
package org.osmdroid.bonuspack.routing;

import java.util.ArrayList;
import java.util.HashMap;

import org.osmdroid.util.GeoPoint;

/**
 * Does no routing: osmbonuspack's manager has getRoad and getRoads, which query the service, while
 * here only the key, address and sign table are kept.
 */
public class GraphHopperRoadManager extends RoadManager {

    /** Address of the routing service, query part included; the "graphhopper.service" setting (a system property) overrides it. */
    public static final String SERVICE = "https://graphhopper.com/api/1/route?";

    /** GraphHopper instruction sign to the maneuver type of a RoadNode. */
    public static final HashMap<Integer, Integer> MANEUVERS = new HashMap<>();

    static {
        MANEUVERS.put(0, RoadNode.STRAIGHT);
        MANEUVERS.put(-1, RoadNode.SLIGHT_LEFT);
        MANEUVERS.put(-2, RoadNode.LEFT);
        MANEUVERS.put(-3, RoadNode.SHARP_LEFT);
        MANEUVERS.put(1, RoadNode.SLIGHT_RIGHT);
        MANEUVERS.put(2, RoadNode.RIGHT);
        MANEUVERS.put(3, RoadNode.SHARP_RIGHT);
        MANEUVERS.put(-7, RoadNode.KEEP_LEFT);
        MANEUVERS.put(7, RoadNode.KEEP_RIGHT);
        MANEUVERS.put(6, RoadNode.ROUNDABOUT);
        MANEUVERS.put(5, RoadNode.WAYPOINT_REACHED);
        MANEUVERS.put(4, RoadNode.ARRIVED);
    }

    public String apiKey;
    public String serviceUrl = System.getProperty("graphhopper.service", SERVICE);

    /**
     * One straight road through the waypoints, marked as a technical issue, for when the service
     * gives no route.
     */
    public static Road[] defaultRoads(ArrayList<GeoPoint> waypoints) {
        return new Road[]{new Road(waypoints)};
    }
}

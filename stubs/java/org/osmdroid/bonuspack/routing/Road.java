// Stand-in for osmbonuspack's org.osmdroid.bonuspack.routing.Road, which no registry serves: a route,
// its points, its instructions and its legs between waypoints. A stand-in, with only the members the
// project calls.
package org.osmdroid.bonuspack.routing;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;

/**
 * Fields differ from osmbonuspack's Road, which names them with an m prefix (mStatus, mNodes,
 * mRouteHigh) and keeps legs as RoadLeg objects, not node index pairs.
 */
public class Road {

    public static final int STATUS_OK = 0, STATUS_TECHNICAL_ISSUE = 1;

    public int status;
    /** In km. */
    public double length;
    /** In seconds. */
    public double duration;
    public ArrayList<GeoPoint> routePoints;
    public ArrayList<RoadNode> nodes;
    public BoundingBox boundingBox;
    /** Each leg as the indexes of its first and last node. */
    public ArrayList<int[]> legs;

    public Road() {
        init();
    }

    /**
     * A straight line through the waypoints, at 50 km/h.
     */
    public Road(ArrayList<GeoPoint> waypoints) {
        init();
        status = STATUS_TECHNICAL_ISSUE;
        routePoints = new ArrayList<>(waypoints);
        for (int i = 1; i < waypoints.size(); i++) {
            length += waypoints.get(i - 1).distanceToAsDouble(waypoints.get(i)) / 1000.0;
        }
        duration = length / 50.0 * 3600.0;
        if (!waypoints.isEmpty()) {
            boundingBox = BoundingBox.fromGeoPointsSafe(waypoints);
        }
    }

    public void init() {
        status = STATUS_OK;
        length = 0;
        duration = 0;
        routePoints = new ArrayList<>();
        nodes = new ArrayList<>();
        legs = new ArrayList<>();
        boundingBox = null;
    }

    /**
     * Splits the nodes into one leg per pair of consecutive waypoints, cutting at the node nearest
     * each intermediate waypoint.
     */
    public void buildLegs(List<GeoPoint> waypoints) {
        legs = new ArrayList<>();
        int first = 0;
        for (int w = 1; w < waypoints.size() - 1; w++) {
            int nearest = first;
            double best = Double.MAX_VALUE;
            for (int n = first; n < nodes.size(); n++) {
                double distance = nodes.get(n).location.distanceToAsDouble(waypoints.get(w));
                if (distance < best) {
                    best = distance;
                    nearest = n;
                }
            }
            legs.add(new int[]{first, nearest});
            first = nearest;
        }
        legs.add(new int[]{first, Math.max(first, nodes.size() - 1)});
    }
}

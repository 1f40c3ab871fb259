// Stand-in for osmbonuspack's org.osmdroid.bonuspack.routing.RoadNode, which no registry serves:
// one instruction of a road. A stand-in, with only the members the project calls.
package org.osmdroid.bonuspack.routing;

import org.osmdroid.util.GeoPoint;

/**
 * These fields lack the m prefix of osmbonuspack's RoadNode, which has mManeuverType and
 * mInstructions.
 */
public class RoadNode {

    public static final int STRAIGHT = 1, SLIGHT_LEFT = 2, LEFT = 3, SHARP_LEFT = 4, SLIGHT_RIGHT = 5,
            RIGHT = 6, SHARP_RIGHT = 7, KEEP_LEFT = 8, KEEP_RIGHT = 9, ROUNDABOUT = 10,
            WAYPOINT_REACHED = 11, ARRIVED = 12;

    public int maneuverType;
    public String text;
    /** In km. */
    public double length;
    /** In seconds. */
    public double duration;
    public GeoPoint location;
}

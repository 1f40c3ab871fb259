/*
 * Builds route steps from a fixed five-point path and checks which step the tracker reports for a
 * position lying exactly where two steps meet. PATH is parsed into points for building 4512, and
 * RouteStepsBuilder turns them into steps. A StepProgress is then made from a match at the start
 * of the second step that lists both steps as candidates.
 */
package es.zaltaren.sdk.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.zaltaren.sdk.internal.EdgeMatcher;
import es.zaltaren.sdk.internal.IndicationBuilder;
import es.zaltaren.sdk.internal.PointParser;
import es.zaltaren.sdk.internal.RouteStepsBuilder;
import es.zaltaren.sdk.internal.RouteTracker;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The steps and indications that directions build from the points of a shortest path, and the
 * step that navigation takes next where two steps meet. (The whole directions and navigation jobs
 * run through classes of the SDK's core that this branch doesn't compile yet.)
 */
public class RouteStepsTest {
    /** A shortest path as the native routing gives it: along floor 1, up at (20,20), on floor 2. */
    static final String PATH = "[" + point("1", 4, 30) + "," + point("1", 12, 26) + "," + point("1", 20, 20) + ","
            + point("2", 20, 20) + "," + point("2", 16, 9) + "]";

    /**
     * Every point shares one latitude and longitude; only the floor and the x, y coordinate
     * differ.
     */
    static String point(String floor, double x, double y) {
        return "{\"floorIdentifier\":\"" + floor + "\",\"cartesianCoordinate\":{\"x\":" + x + ",\"y\":" + y
                + "},\"coordinate\":{\"latitude\":47.3215,\"longitude\":5.0417}}";
    }

    static List<RouteStep> steps() throws Exception {
        List<Point> points = PointParser.parsePoints(PATH, new Building.Builder().identifier("4512").build());
        return RouteStepsBuilder.buildSteps(points);
    }

    @Test
    public void whereTwoStepsMeetNavigationGoesOnAlongTheSecond() throws Exception {
        List<RouteStep> steps = steps();
        // The junction is where the second step starts. That step runs from (12,26) to (20,20), a
        // length of sqrt(8² + 6²) = 10, which is the distance to the next step asserted below.
        Point junction = steps.get(1).getFrom();
        RouteTracker.StepProgress progress = new RouteTracker.StepProgress(null, new EdgeMatcher.Match<>(
                junction, junction.getCartesianCoordinate(), 0.5, Arrays.asList(steps.get(0), steps.get(1))));
        assertEquals(steps.get(1), progress.nextStep);
        assertEquals(10, progress.distanceToStep, 1e-9);
        // Standing at the start of the second step, the distance left is that step's own distance
        // to the goal.
        assertEquals(steps.get(1).getDistanceToGoal(), progress.remainingDistance, 1e-9);
    }
}

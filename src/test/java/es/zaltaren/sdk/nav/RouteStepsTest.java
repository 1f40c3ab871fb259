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

    static String point(String floor, double x, double y) {
        return "{\"floorIdentifier\":\"" + floor + "\",\"cartesianCoordinate\":{\"x\":" + x + ",\"y\":" + y
                + "},\"coordinate\":{\"latitude\":47.3215,\"longitude\":5.0417}}";
    }

    static List<RouteStep> steps() throws Exception {
        List<Point> points = PointParser.parsePoints(PATH, new Building.Builder().identifier("4512").build());
        return RouteStepsBuilder.buildSteps(points);
    }

    @Test
    public void pathPointsBecomeChainedStepsWithTheirIndications() throws Exception {
        List<RouteStep> steps = steps();
        assertEquals(4, steps.size());
        for (int i = 1; i < steps.size(); i++) {
            assertEquals(steps.get(i - 1).getTo(), steps.get(i).getFrom());
            assertEquals(i + 1, steps.get(i).getId());
        }
        assertTrue(steps.get(3).isLast() && !steps.get(2).isLast());
        assertTrue(steps.get(2).hasFloorChange());
        assertEquals(Math.hypot(8, 4) + 10 + Math.hypot(4, 11), steps.get(0).getDistanceToGoal(), 1e-9);
        // The floor change is 10 m ahead of the start of the second step, none after it.
        assertEquals(10, steps.get(1).getDistanceToFloorChange(), 1e-9);
        assertTrue(Double.isInfinite(steps.get(3).getDistanceToFloorChange()));

        Map<String, Integer> levels = new HashMap<>();
        levels.put("1", 0);
        levels.put("2", 1);
        List<Indication> indications = new IndicationBuilder().buildIndications(steps, levels, null);
        // Going ahead on the second step is no new announcement; the floor change is, and the walk
        // on from the stairs.
        assertEquals(Arrays.asList(Indication.Action.GO_AHEAD, Indication.Action.CHANGE_FLOOR, Indication.Action.GO_AHEAD),
                Arrays.asList(indications.get(0).getIndicationType(), indications.get(1).getIndicationType(),
                        indications.get(2).getIndicationType()));
        assertEquals(3, indications.size());
        assertEquals(Math.hypot(8, 4) + 10, indications.get(0).getDistance(), 1e-9);
        assertEquals(Integer.valueOf(1), indications.get(1).getNextLevel());
        assertEquals(1, indications.get(1).getDistanceToNextLevel(), 1e-9);
    }

    @Test
    public void whereTwoStepsMeetNavigationGoesOnAlongTheSecond() throws Exception {
        List<RouteStep> steps = steps();
        Point junction = steps.get(1).getFrom();
        RouteTracker.StepProgress progress = new RouteTracker.StepProgress(null, new EdgeMatcher.Match<>(
                junction, junction.getCartesianCoordinate(), 0.5, Arrays.asList(steps.get(0), steps.get(1))));
        assertEquals(steps.get(1), progress.nextStep);
        assertEquals(10, progress.distanceToStep, 1e-9);
        assertEquals(steps.get(1).getDistanceToGoal(), progress.remainingDistance, 1e-9);
    }
}

/*
 * Turns an ordered list of route points into RouteSteps, one per pair of consecutive points. Each
 * step's distance, distance to the end and distance to the next floor change are accumulated from
 * the goal backwards.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.RouteStep;

import java.util.Arrays;
import java.util.List;

public class RouteStepsBuilder {

    /**
     * points must be non-empty, since n points allocate n - 1 steps; a single point returns an
     * empty list. The result is a fixed-size list backed by the array.
     */
    public static List<RouteStep> buildSteps(List<? extends Point> points) {
        RouteStep[] steps = new RouteStep[points.size() - 1];
        RouteStep prev = null;
        // Steps are built backwards, from the goal to the start of the route
        for (int i = points.size() - 1; i >= 0; i--) {
            Point point = points.get(i);
            // The goal point first builds a step with index steps.length, which is never stored.
            // Each earlier point takes index prev.id - 2 and id index + 1. For points A, B, C, C
            // gives id 3, B gets index 1 and id 2, and A gets index 0 and id 1.
            int index = prev == null? steps.length : prev.getId() - 2;
            double distanceTo = prev == null ? 0d : point.getCartesianCoordinate().distanceTo(
                    prev.getFrom().getCartesianCoordinate());
            double distanceToGoal = prev == null ? 0d : prev.getDistanceToGoal();
            // If the following step changes floor (both floor ids non-empty and different), the
            // value resets to this step's distance. Otherwise it adds this distance to the
            // following step's value, staying null when that was null.
            Double distanceToFloorChange =
                    prev == null ? null : (!prev.getFrom().getFloorIdentifier().isEmpty() &&
                            !prev.getTo().getFloorIdentifier().isEmpty() &&
                            !prev.getFrom().getFloorIdentifier().equals(prev.getTo().getFloorIdentifier()))
                            ? Double.valueOf(distanceTo) : (prev.getDistanceToFloorChange() != null
                                    ? prev.getDistanceToFloorChange() + distanceTo
                                    : null);
            RouteStep step = new RouteStep.Builder()
                    .from(point)
                    .to(prev == null ? null : prev.getFrom())
                    .id(index + 1)
                    .isLast(distanceToGoal == 0d)
                    .distance(distanceTo)
                    .distanceToEnd(distanceToGoal + distanceTo)
                    .distanceToFloorChange(distanceToFloorChange)
                    .build();
            if (index < steps.length) steps[index] = step;
            prev = step;
        }
        return Arrays.asList(steps);
    }
}

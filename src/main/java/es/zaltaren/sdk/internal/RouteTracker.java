/*
 * Pairs a route with a Graph built from it, plus a coordinate converter and a distance threshold.
 * StepProgress takes one graph vertex, and its constructor computes three values in order: the
 * next step, the distance from the vertex position to that step's end, and the remaining distance
 * to the goal. Each later computation reads fields set by the earlier ones.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.RouteStep;

import java.util.ArrayList;

/**
 * A route together with a graph index of its steps.
 */
public class RouteTracker {
  public final CoordinateConverter coordinateConverter;
  public final Route route;
  public final Graph<Point, RouteStep> routeIndex;
  public final double distanceThreshold;

  public RouteTracker(Route route, CoordinateConverter coordinateConverter, double distanceThreshold) {
    this.route = route;
    this.routeIndex = new Graph<>(route);
    this.coordinateConverter = coordinateConverter;
    this.distanceThreshold = distanceThreshold;
  }

  /**
   * A model containing the data calculated for a given step along the route.
   */
  public static class StepProgress {
    public final double distanceToStep;
    public final double remainingDistance;
    public final RouteStep nextStep;
    public final Graph.Vertex<Point, RouteStep> stepCursor;
    public final CoordinateConverter converter;


    public StepProgress(CoordinateConverter converter, Graph.Vertex<Point, RouteStep> stepCursor) {
      this.converter = converter;
      this.stepCursor = stepCursor;
      // Order matters: measureDistanceToStep reads nextStep, and computeRemainingDistance reads
      // both earlier fields.
      nextStep = selectNextStep();
      distanceToStep = measureDistanceToStep();
      remainingDistance = computeRemainingDistance();
    }

    public final RouteStep selectNextStep() {
      ArrayList<RouteStep> downstream = new ArrayList<>(stepCursor.edges);
      // Picks the second outgoing edge when there are two or more, else the first; e.g. 3 edges
      // gives index 1, 1 edge gives index 0, and no edges gives index -1, which throws.
      return downstream.get(Math.min(1, downstream.size() - 1));
    }

    public final double measureDistanceToStep() {
      // Distances are calculated in the cartesian system.
      double distanceToSegment = stepCursor.position.distanceTo(nextStep.getTo().getCartesianCoordinate());
      return distanceToSegment;
    }

    public final double computeRemainingDistance() {
      // E.g. distanceToGoal 120, step distance 30 and distanceToStep 8 give 120 - 30 + 8 = 98.
      return nextStep.getDistanceToGoal() - nextStep.getDistance() + distanceToStep;
    }
  }
}

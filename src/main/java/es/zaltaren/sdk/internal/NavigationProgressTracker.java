/*
 * Tracks a user's progress along a navigation route by matching each location update to the
 * route's edges, choosing turn indications and reporting a NavigationProgress to a listener.
 * updateProgress does this work, and the current navigation state decides whether route matching
 * runs at all. Without matching, only the orientation of the last progress is refreshed. With
 * matching, the closest route point gives a step progress, which leads to the off-route and
 * destination checks, indication selection through computeIndication, time-gated publication, and
 * possibly a switch into a floor-change state. The inherited progress, together with state and
 * lastIndicationTime, carries over between calls, so calls are expected in location order.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NavigationProgressTracker extends NavigationBase {
    /**
     * Builds the candidate indications for each sub-route in computeIndication.
     */
    public IndicationBuilder indicationCalculator = new IndicationBuilder();
    /**
     * Starts IDLE. It becomes a FloorChangeState when a CHANGE_FLOOR indication is published while
     * IDLE. After any other matched update it goes back to IDLE.
     */
    public NavigationStates.NavigationState state = NavigationStates.IDLE;
    /**
     * Set only when fresh indications are published. It is compared with the indications interval
     * to decide whether the previous indications are reused.
     */
    public long lastIndicationTime = 0L;

    public NavigationProgressTracker(NavigationRequest request) {
        super(request);
        // A null progress means nothing has been published yet. In that case the non-matching path
        // reports nothing, and the interval gate cannot reuse older indications.
        this.progress = null;
    }

    /**
     * Returns the first indication built over the steps from nextStep up to the step where the
     * given indication starts. Its distance is the given distance plus the lengths of the further
     * steps it spans. A step id n is used as list index n-1, so ids must match list positions. It
     * returns EMPTY when the origin lies past the destination, when the route has no floor levels,
     * or when the builder yields nothing.
     */
    public Indication computeIndication(
            RouteStep nextStep, Location location, Indication indication, double distance) {

        int stepIdxOrigin = nextStep.getId() - 1;
        int stepIdxDestination = indication.getStepIdxOrigin();

        // END is compared by reference and takes the last step's id as the exclusive subList end.
        // With 10 steps the end is 10, so the sub-route runs through the final step.
        if (indication == Indication.END) {
            stepIdxDestination = request.getRoute().getLastStep().getId();
        }

        // For example, nextStep id 7 gives origin 6; an indication starting at 5 then yields EMPTY
        // instead of a subList call with from greater than to, which would throw.
        if (stepIdxOrigin > stepIdxDestination) {
            return Indication.EMPTY;
        }

        List<RouteStep> steps = request.getRoute().getSteps();
        List<RouteStep> subRoute = steps.subList(stepIdxOrigin, stepIdxDestination);

        Map<String, Integer> floorLevels = request.getRoute().getRouteInfo().floorLevels;
        // The builder needs the floor-to-level map, so without it no indication can be computed.
        if (floorLevels == null) {
            return Indication.EMPTY;
        }

        List<Indication> indications =
                indicationCalculator.buildIndications(
                        subRoute, floorLevels, location.getCartesianBearing());
        for (Indication ignored : indications) {
        }

        if (indications.size() >= 1) {
            // An indication spanning several steps gets those steps' lengths added. With origin 2
            // and destination 4, diff is 3, and the loop adds subRoute entries 1 and 2. Entry 0 is
            // skipped because callers pass the distance to the end of that first step.
            if (indications.get(0).getStepIdxOrigin() != indications.get(0).getStepIdxDestination()) {
                int diff =
                        indications.get(0).getStepIdxDestination() + 1 - indications.get(0).getStepIdxOrigin();
                if (diff > 0) {
                    for (int i = 1; i < diff; ++i) {
                        distance = distance + subRoute.get(i).getDistance();
                    }
                }
            }
            // The distance is written onto the builder's own indication object before it is
            // returned.
            indications.get(0).setDistance(distance);
            return indications.get(0);
        }
        return Indication.EMPTY;
    }

    @Override
    public void updateProgress(
            NavigationSession navigationSession, Location location, NavigationListener trackerListener) {
        // The state sees this location before it is asked whether route matching is needed.
        state.update(location);

        if (!state.needsRouteMatching()) {
            if (progress != null) {
                // Keeps the previously matched position, distances and indications, and takes only
                // bearing, pitch and roll from the new location.
                progress =
                        new NavigationProgress.Builder(progress)
                                .closestLocationInRoute(
                                        new Location.Builder(progress.getClosestLocationInRoute())
                                                .cartesianBearing(
                                                        location.getCartesianBearing(),
                                                        location.getBearing(),
                                                        location.getBearingQuality())
                                                .pitch(location.getPitch())
                                                .roll(location.getRoll())
                                                .build())
                                .build();
                trackerListener.onProgress(new NavigationProgress.Builder(progress).build());
            }
        } else {
            RouteTracker tracker = routeTracker;
            Point position = location.getPosition();
            // Edges that start on the user's floor
            List<RouteEdge> candidateEdges = new ArrayList<>();
            // The graph is iterated raw, so each element is cast to RouteEdge.
            for (Iterator iterator = tracker.routeIndex.graph.getEdges().iterator(); iterator.hasNext(); ) {
                RouteEdge edge = (RouteEdge) iterator.next();
                if (edge.getFrom().sameFloor(position)) {
                    candidateEdges.add(edge);
                }
            }
            // Closest point of the candidate edges to the user's position
            EdgeMatcher.Match match;
            // With no edges on the user's floor there is no match, and the user is reported
            // outside the route below.
            if (candidateEdges.isEmpty()) {
                match = null;
            } else {
                match = null;
                for (RouteEdge edge : candidateEdges) {
                    // An edge whose ends lie on different floors is matched at its start point
                    // only, not by projecting onto the segment.
                    boolean sameFloor =
                            edge.getFrom().getFloorIdentifier().equals(edge.getTo().getFloorIdentifier());
                    CartesianCoordinate fromCoordinate = edge.getFrom().getCartesianCoordinate();
                    CartesianCoordinate toCoordinate = edge.getTo().getCartesianCoordinate();
                    CartesianCoordinate coordinate;
                    if (sameFloor) {
                        coordinate = Geometry.closestPointOnSegment(
                                fromCoordinate, toCoordinate, position.getCartesianCoordinate());
                    } else {
                        coordinate = fromCoordinate;
                    }
                    double distanceTo = coordinate.distanceTo(position.getCartesianCoordinate());
                    // An edge whose closest point equals the current match's coordinate joins that
                    // match. A vertex shared by several edges therefore collects all of them.
                    if (match != null && coordinate.equals(match.position)) {
                        match.edges.add(edge);
                        continue;
                    }
                    // Only a strictly closer point replaces the match. A different point at an
                    // equal distance keeps the earlier match.
                    if (match != null && !(distanceTo < match.distance)) {
                        continue;
                    }
                    // A projection that lands exactly on an endpoint records that Point, while an
                    // interior projection records a null point.
                    if (coordinate.equals(fromCoordinate)) {
                        Point from = edge.getFrom();
                        ArrayList matchEdges = new ArrayList<>();
                        match = new EdgeMatcher.Match<>(from, from.getCartesianCoordinate(), distanceTo, matchEdges);
                        matchEdges.add(edge);
                    } else if (coordinate.equals(toCoordinate)) {
                        Point to = edge.getTo();
                        ArrayList matchEdges = new ArrayList<>();
                        match = new EdgeMatcher.Match<>(to, to.getCartesianCoordinate(), distanceTo, matchEdges);
                        matchEdges.add(edge);
                    } else {
                        ArrayList matchEdges = new ArrayList<>();
                        match = new EdgeMatcher.Match<>(null, coordinate, distanceTo, matchEdges);
                        matchEdges.add(edge);
                    }
                }
            }
            RouteTracker.StepProgress stepProgress;
            // A match beyond the tracker's distance threshold counts as off route. With a
            // threshold of 5, a distance of 5.0 is accepted and 5.01 is rejected.
            if (match != null && !(match.distance > tracker.distanceThreshold)) {
                match.edges.size();
                stepProgress = new RouteTracker.StepProgress(tracker.coordinateConverter, match);
            } else {
                stepProgress = null;
            }
            if (stepProgress == null) {
                trackerListener.onUserOutsideRoute();
                return;
            }
            RouteStep nextStep = stepProgress.nextStep;
            double distanceToEndStep = stepProgress.distanceToStep;
            double distanceToGoal = stepProgress.remainingDistance;
            CartesianCoordinate closestPointInRouteCoordinate = stepProgress.stepCursor.position;
            Point to = request.getRoute().getTo();
            // The destination is reached only on the destination's floor and strictly below the
            // goal threshold. Both cases end the update without publishing progress.
            if (location.getFloorIdentifier().equals(to.getFloorIdentifier())
                    && distanceToGoal < request.getDistanceToGoalThreshold()) {
                trackerListener.onDestinationReached();
                return;
            }
            Indication nextIndication =
                    request.getRoute().indicationForNextStep(nextStep.getId());
            Indication indication =
                    computeIndication(nextStep, location, nextIndication, distanceToEndStep);
            // An indication closer than the ignore distance that involves no level change is
            // replaced by the one computed from the step after nextStep. Its distance is measured
            // from the closest route point to that step's end. If nextStep is the last step, the
            // first indication stays.
            if (indication.getDistanceToNextLevel() == 0
                    && indication.getDistance() < request.getDistanceToIgnoreFirstIndication()) {
                List<RouteStep> steps = request.getRoute().getSteps();
                int positionOfStep = steps.indexOf(nextStep);
                if (positionOfStep + 1 < steps.size()) {
                    RouteStep followingStep = steps.get(positionOfStep + 1);
                    nextIndication =
                            request.getRoute().indicationForNextStep(followingStep.getId());
                    distanceToEndStep =
                            closestPointInRouteCoordinate.distanceTo(followingStep.getTo().getCartesianCoordinate());
                    indication =
                            computeIndication(followingStep, location, nextIndication, distanceToEndStep);
                }
            }
            // The step where the chosen indication ends is used below to decide whether to move on
            // to the following indication.
            RouteStep indicationStep = request.getRoute().getStep(indication.getStepIdxDestination());

            // This measures from the raw location, not the matched route point, to the start of
            // nextStep.
            double distanceFromStepStart = location.getPosition().getCartesianCoordinate()
                    .distanceTo(nextStep.getFrom().getCartesianCoordinate());
            // Near a floor change, the first floor-changing step ahead gives the indication; the
            // scan stops at the first of those steps that gives CHANGE_FLOOR.
            if (nextStep.getDistanceToFloorChange()
                    - distanceFromStepStart
                    < request.getDistanceToChangeFloorThreshold()) {
                // The scan starts after nextStep and excludes the final step. With 8 steps and
                // nextStep at index 2, it covers indices 3 to 6. Each floor-changing step
                // overwrites the indication, so if none gives CHANGE_FLOOR, the last such step's
                // result remains.
                List<RouteStep> steps = request.getRoute().getSteps();
                int nextStepIndex = steps.indexOf(nextStep) + 1;
                if (nextStepIndex < steps.size() - 1) {
                    for (RouteStep changeFloorStep : steps.subList(nextStepIndex, steps.size() - 1)) {
                        // A step counts as a floor change only when both floor identifiers are
                        // non-empty and differ.
                        if (!changeFloorStep.getFrom().getFloorIdentifier().isEmpty()
                                && !changeFloorStep.getTo().getFloorIdentifier().isEmpty()
                                && !changeFloorStep
                                .getFrom()
                                .getFloorIdentifier()
                                .equals(changeFloorStep.getTo().getFloorIdentifier())) {
                            RouteStep floorChangeStep = steps.get(steps.indexOf(changeFloorStep));
                            nextIndication =
                                    request.getRoute().indicationForNextStep(floorChangeStep.getId());
                            distanceToEndStep =
                                    closestPointInRouteCoordinate.distanceTo(
                                            floorChangeStep.getTo().getCartesianCoordinate());
                            indication =
                                    computeIndication(floorChangeStep, location, nextIndication, distanceToEndStep);
                            if (nextIndication.getIndicationType().equals(Indication.Action.CHANGE_FLOOR)) {
                                break;
                            }
                        }
                    }
                }

            } else if (indicationStep
                    .getTo()
                    .getCartesianCoordinate()
                    .distanceTo(location.getCartesianCoordinate())
                    < request.getDistanceToChangeIndicationThreshold()
                    && !nextStep.hasFloorChange()) {
                List<RouteStep> steps = request.getRoute().getSteps();
                // The guard keeps the indication's destination index inside the step list;
                // otherwise the current indication is kept.
                int currentIndicationIndex = indication.getStepIdxDestination();
                if (currentIndicationIndex <= steps.size() - 1) {
                    RouteStep currentIndicationStep = steps.get(currentIndicationIndex);
                    nextIndication =
                            request.getRoute().indicationForNextStep(currentIndicationStep.getId());
                    distanceToEndStep =
                            closestPointInRouteCoordinate.distanceTo(
                                    currentIndicationStep.getTo().getCartesianCoordinate());
                    indication =
                            computeIndication(currentIndicationStep, location, nextIndication, distanceToEndStep);
                }
            }

            // The closest route point is converted to a geographic coordinate. The resulting
            // location keeps every other field of the raw location, and its floor and building
            // come from that location.
            CartesianCoordinate closestCartesianCoordinate = stepProgress.stepCursor.position;
            Coordinate closestCoordinate = stepProgress.converter.toCoordinate(closestCartesianCoordinate);
            Location closestLocationInRoute = new Location.Builder(location)
                    .position(
                            new Point(
                                    location.getBuildingIdentifier(),
                                    location.getFloorIdentifier(),
                                    closestCoordinate,
                                    closestCartesianCoordinate))
                    .build();
            List<Point> pointsOnRoute =
                    SdkUtils.getRoutePoints(
                            request.getRoute().getSteps(),
                            nextStep,
                            closestLocationInRoute.getPosition());
            // Position and distance fields are always fresh; only the two indications depend on
            // the timing branch below.
            NavigationProgress.Builder navigationProgressBuilder =
                    new NavigationProgress.Builder()
                            .points(pointsOnRoute)
                            .routeStep(nextStep)
                            .closestLocationInRoute(closestLocationInRoute)
                            .distanceToClosestRoutePoint(stepProgress.stepCursor.radius)
                            .distanceToGoal(distanceToGoal)
                            .distanceToEndStep(distanceToEndStep);

            final long timeNowMs = System.currentTimeMillis();
            // Both indications show CALCULATING until getTimeToFirstIndication milliseconds have
            // passed since the session started.
            if (timeNowMs
                    < request.getTimeToFirstIndication() + navigationSession.startTimeMs) {
                Indication currentIndication = Indication.CALCULATING;
                navigationProgressBuilder.indication(currentIndication);
                navigationProgressBuilder.nextIndication(currentIndication);
            } else if (progress != null
                    && System.currentTimeMillis() <= request.getIndicationsInterval() + lastIndicationTime) {
                navigationProgressBuilder.indication(progress.getCurrentIndication());
                navigationProgressBuilder.nextIndication(progress.getNextIndication());
            } else {
                int indicationRenderingEveryXMeters =
                        request.getRoundIndicationsStep();
                // Distances are passed through roundUpToMultiple with the configured step. A step
                // of 0 or less leaves them as computed.
                if (indicationRenderingEveryXMeters > 0) {
                    indication.setDistance(
                            SdkUtils.roundUpToMultiple(
                                    indication.getDistance(), indicationRenderingEveryXMeters));
                    nextIndication.setDistance(
                            SdkUtils.roundUpToMultiple(
                                    nextIndication.getDistance(), indicationRenderingEveryXMeters));
                }
                navigationProgressBuilder.indication(indication);
                navigationProgressBuilder.nextIndication(nextIndication);
                // The timestamp is taken only when fresh indications are published.
                lastIndicationTime = System.currentTimeMillis();
            }
            // The built progress is stored for the next call's orientation refresh and indication
            // reuse.
            progress = navigationProgressBuilder.build();
            trackerListener.onProgress(new NavigationProgress.Builder(progress).build());
            Indication newCurrentIndication = progress.getCurrentIndication();
            // Entering a floor change needs the IDLE state and a published CHANGE_FLOOR indication
            // with a known next level. A null level ends the update without changing state.
            if (state == NavigationStates.IDLE
                    && newCurrentIndication.getIndicationType() == Indication.Action.CHANGE_FLOOR) {
                Integer nextLevel = newCurrentIndication.getNextLevel();
                if (nextLevel == null) {
                    return;
                }

                int level = nextLevel;
                String newFloor = null;
                // This is a reverse lookup from level to floor identifier, and the first entry
                // with the level wins. If no floor has that level, the state stays as it was.
                for (Map.Entry<String, Integer> entry
                        : request.getRoute().getRouteInfo().floorLevels.entrySet()) {
                    if (entry.getValue().intValue() == level) {
                        newFloor = entry.getKey();
                        break;
                    }
                }
                if (newFloor != null) {
                    state =
                            new NavigationStates.FloorChangeState(
                                    location.getFloorIdentifier(),
                                    newFloor,
                                    request.getTimeToIgnoreLocationInWrongFloorDuringFloorChange());
                }
            } else {
                // Any other outcome resets to IDLE, including leaving a FloorChangeState once
                // matching runs again.
                state = NavigationStates.IDLE;
            }
        }
    }
}

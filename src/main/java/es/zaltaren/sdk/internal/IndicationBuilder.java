/*
 * Turns a list of route steps into navigation indications. Each step gets a turn angle. The first
 * is measured against an optional heading, and each later one against the previous step's
 * direction, unless that previous step changes floor. IndicationFactory builds one indication per
 * step from the angle, the step and the auxiliary map. The default filter chain then rewrites the
 * list, filter by filter, in order.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IndicationBuilder {
    public final IndicationFactory indicationBuilder = new IndicationFactory();
    public final IndicationFilterChain indicationFilters = IndicationFilterChain.createDefault();

    public List<Indication> buildIndications(List<RouteStep> steps, Map<String, Integer> auxiliar, Angle angle) {
        if (steps.isEmpty()) {
            // An empty route returns the shared immutable empty list, so callers cannot add to it.
            return Collections.EMPTY_LIST;
        } else {
            IndicationFactory factory = this.indicationBuilder;
            List indications = new ArrayList();

            double t0;
            if (angle != null) {
                // Gives the signed angle from the heading's unit vector (cos θ, sin θ) to the
                // first step's vector, counterclockwise positive. For example, θ = 0 and a vector
                // of (0, 1) give atan2(1, 0) = π/2.
                double topBearing = angle.radiansMinusPiPi();
                double cs = Math.cos(topBearing);
                double sn = Math.sin(topBearing);
                CartesianCoordinate f1 = steps.get(0).getFrom().getCartesianCoordinate();
                CartesianCoordinate f2 = steps.get(0).getTo().getCartesianCoordinate();
                double v1_x = f2.getX() - f1.getX();
                double v1_y = f2.getY() - f1.getY();
                t0 = Math.atan2(cs * v1_y - sn * v1_x, sn * v1_y + cs * v1_x);
            } else {
                // With no heading, the first indication gets a zero angle.
                t0 = 0D;
            }


            indications.add(factory.createIndication(t0, steps.get(0), auxiliar));

            for (int i = 1; i < steps.size(); i++) {
                RouteStep s1 = steps.get(i - 1);
                RouteStep s2 = steps.get(i);
                double turnAngle;
                // When the previous step changes floor, the current step gets zero instead of a
                // turn measured across floors.
                if (s1.hasFloorChange()) {
                    turnAngle = 0D;
                } else {
                    CartesianCoordinate p1 = s1.getFrom().getCartesianCoordinate();
                    CartesianCoordinate p2 = s1.getTo().getCartesianCoordinate();
                    CartesianCoordinate p3 = s2.getFrom().getCartesianCoordinate();
                    CartesianCoordinate p4 = s2.getTo().getCartesianCoordinate();
                    double v1_x = p2.getX() - p1.getX();
                    double v1_y = p2.getY() - p1.getY();
                    double v2_x = p4.getX() - p3.getX();
                    double v2_y = p4.getY() - p3.getY();
                    // Signed angle from v1 to v2, computed as atan2 of their cross product over
                    // their dot product, in the range -π..π. For example, v1 = (1, 0) and v2 = (0,
                    // 1) give atan2(1, 0) = π/2, a counterclockwise turn, while v2 = (0, -1) gives
                    // -π/2.
                    turnAngle = Math.atan2(v1_x * v2_y - v1_y * v2_x, v1_y * v2_y + v1_x * v2_x);
                }

                double t = turnAngle;
                indications.add(factory.createIndication(t, steps.get(i), auxiliar));
            }

            List<Indication> filteredIndications = indications;
            // Filters run in chain order, each one receiving the previous filter's output.
            for (IndicationFilter filter : this.indicationFilters.filters) {
                filteredIndications = filter.filter(filteredIndications);
            }

            return filteredIndications;
        }
    }
}

/*
 * Builds one Indication per step. Orientation and distance come from the arguments, and origin and
 * destination are both the step's id less one. The type is a floor change when the step changes
 * floor; otherwise it is a turn or going ahead, decided by the 30-degree limit.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;

import java.util.Map;

/**
 * Makes the indication of one route step from the turn at its start, in radians.
 */
public class IndicationFactory {
    /** Turns smaller than this, in radians, are announced as going ahead. */
    public static final double MIN_TURN = Math.toRadians(30);

    public Indication createIndication(double turnAngle, RouteStep step, Map<String, Integer> floorLevels) {
        Indication.Builder builder = new Indication.Builder()
                .orientation(turnAngle)
                .distance(step.getDistance())
                .stepIdxOrigin(step.getId() - 1)
                .stepIdxDestination(step.getId() - 1);
        if (step.hasFloorChange()) {
            Integer from = floorLevels.get(step.getFrom().getFloorIdentifier());
            // Levels are looked up by floor identifier; a floor missing from the map gives null,
            // and that null still goes into nextLevel.
            Integer to = floorLevels.get(step.getTo().getFloorIdentifier());
            builder.indicationType(Indication.Action.CHANGE_FLOOR).nextLevel(to);
            if (from != null && to != null) {
                // The level difference needs both levels: going from 1 to 3 gives 2, and going
                // down gives a negative number.
                builder.distanceToNextLevel(to - from);
            }
        } else {
            // The angle is compared by absolute value, so left and right share the limit of about
            // 0.524 rad: 0.4 rad is going ahead and 0.6 rad is a turn.
            builder.indicationType(Math.abs(turnAngle) < MIN_TURN ? Indication.Action.GO_AHEAD : Indication.Action.TURN);
        }
        return builder.build();
    }
}

/*
 * Walks the indications once and builds a new list in which each GO_AHEAD is folded into the
 * indication kept just before it, unless that one is CHANGE_FLOOR; the input list is left
 * unchanged.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Indication;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops the announcement of going ahead after another indication: its distance is added to the
 * indication before it, which then covers its steps too.
 */
public class TooCloseAnnouncesFilter implements IndicationFilter {
    @Override
    public List<Indication> filter(List<Indication> indications) {
        List<Indication> result = new ArrayList<>();
        for (Indication indication : indications) {
            int last = result.size() - 1;
            // Folding repeats: TURN 5 m, GO_AHEAD 3 m, GO_AHEAD 4 m becomes a single TURN of 12 m.
            // A GO_AHEAD that comes first in the list, or right after CHANGE_FLOOR, is kept as it
            // is.
            if (last >= 0 && indication.getIndicationType() == Indication.Action.GO_AHEAD
                    && result.get(last).getIndicationType() != Indication.Action.CHANGE_FLOOR) {
                result.set(last, extend(result.get(last), indication));
            } else {
                result.add(indication);
            }
        }
        return result;
    }

    /** @return first, lengthened to the end of second. */
    public static Indication extend(Indication first, Indication second) {
        // Every field comes from first except two: the destination step index, taken from second,
        // and the distance, which is the sum of both. For steps 0-2 and 2-5 the result spans 0-5.
        return new Indication.Builder()
                .indicationType(first.getIndicationType())
                .orientation(first.getOrientation())
                .distance(first.getDistance() + second.getDistance())
                .distanceToNextLevel(first.getDistanceToNextLevel())
                .stepIdxOrigin(first.getStepIdxOrigin())
                .stepIdxDestination(second.getStepIdxDestination())
                .nextLevel(first.getNextLevel())
                .build();
    }
}

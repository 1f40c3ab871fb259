/*
 * Collapses runs of consecutive CHANGE_FLOOR indications into one indication. The run ends at the
 * last CHANGE_FLOOR before a non-floor step, at a sign change in distanceToNextLevel, or at the
 * end of the list. That last indication is changed in place to carry the summed distance, the
 * summed level change and the first stepIdxOrigin of the run. All other indications pass through
 * unchanged and in order.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Indication;

import java.util.ArrayList;
import java.util.List;

public class IndicationMerger implements IndicationFilter {
    @Override
    public List<Indication> filter(List<Indication> indications) {
        List<Indication> newIndications = new ArrayList<>();
        int acumDistance = 0;
        int acumChangeFloorDistance = 0;
        int stepIdxOrigin = -1;
        for (int i = 0; i < indications.size(); i++) {
            Indication indication = indications.get(i);
            boolean mustGoAway;
            if (i + 1 < indications.size()) {
                Indication indication1 = indications.get(i + 1);
                // mustGoAway is true when the level direction flips between neighbours, for
                // example +1 then -1. A flip keeps the two floor changes separate. A zero on
                // either side does not count as a flip.
                mustGoAway = (indication.getDistanceToNextLevel() > 0
                        && indication1.getDistanceToNextLevel() < 0)
                        || (indication.getDistanceToNextLevel() < 0
                        && indication1.getDistanceToNextLevel() > 0);

                if (indication.getIndicationType() == Indication.Action.CHANGE_FLOOR &&
                        indication1.getIndicationType() == Indication.Action.CHANGE_FLOOR
                        && !mustGoAway) {
                    // Example: floor changes with distances 5, 4 and 6 and levels +1, +1 and +1
                    // give one indication with distance 15, level +3 and the first step's
                    // stepIdxOrigin.
                    acumDistance += indication.getDistance();
                    acumChangeFloorDistance += indication.getDistanceToNextLevel();
                    if (stepIdxOrigin == -1) {
                        stepIdxOrigin = indication.getStepIdxOrigin();
                    }
                    continue;
                }
            }
            if (indication.getIndicationType() == Indication.Action.CHANGE_FLOOR) {
                acumDistance += indication.getDistance();
                acumChangeFloorDistance += indication.getDistanceToNextLevel();
                if (stepIdxOrigin == -1) {
                    stepIdxOrigin = indication.getStepIdxOrigin();
                }
                indication.setDistance(acumDistance);
                indication.setDistanceToNextLevel(acumChangeFloorDistance);
                indication.setStepIdxOrigin(stepIdxOrigin);
                // The accumulators are reset so that a later run starts from zero.
                acumDistance = 0;
                acumChangeFloorDistance = 0;
                stepIdxOrigin = -1;
            }
            newIndications.add(indication);
        }
        return newIndications;
    }
}

/*
 * Builds a new list in which a TURN is merged, through TooCloseAnnouncesFilter.extend, into the
 * TURN kept just before it when that TURN is shorter than MIN_DISTANCE.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Indication;

import java.util.ArrayList;
import java.util.List;

/**
 * A turn that comes less than MIN_DISTANCE meters after the indication before it is not announced
 * apart: that indication is lengthened over its steps.
 */
public class TooCloseToDeviationFilter implements IndicationFilter {
    public static final double MIN_DISTANCE = 1.0;

    @Override
    public List<Indication> filter(List<Indication> indications) {
        List<Indication> result = new ArrayList<>();
        for (Indication indication : indications) {
            int last = result.size() - 1;
            if (last > 0 && indication.getIndicationType() == Indication.Action.TURN
                    && result.get(last).getIndicationType() == Indication.Action.TURN
                    && result.get(last).getDistance() < MIN_DISTANCE) {
                result.set(last, TooCloseAnnouncesFilter.extend(result.get(last), indication));
            } else {
                result.add(indication);
            }
        }
        return result;
    }
}

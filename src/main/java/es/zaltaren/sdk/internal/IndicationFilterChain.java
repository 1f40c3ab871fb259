/*
 * Runs indications through a list of filters in order, each filter receiving the previous filter's
 * output.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Indication;

import java.util.Arrays;
import java.util.List;

public class IndicationFilterChain implements IndicationFilter {
    public final List<IndicationFilter> filters;

    public static IndicationFilterChain createDefault() {
        // Default order: TooCloseAnnouncesFilter runs first, then TooCloseToDeviationFilter runs
        // on its output.
        List<IndicationFilter> filters = Arrays.asList(
                new TooCloseAnnouncesFilter(),
                new TooCloseToDeviationFilter()
        );
        return new IndicationFilterChain(filters);
    }

    public IndicationFilterChain(List<IndicationFilter> filters) {
        this.filters = filters;
    }

    @Override
    public List<Indication> filter(List<Indication> announces) {
        List<Indication> finalAnnounces = announces;
        // With an empty filter list, the input list is returned unchanged.
        for (IndicationFilter filter : filters) {
            finalAnnounces = filter.filter(finalAnnounces);
        }
        return finalAnnounces;
    }
}

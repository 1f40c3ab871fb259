/*
 * Takes a list of indications and returns the list to use in its place.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Indication;

import java.util.List;

/**
 * Rewrites a list of indications, for example by merging some of them.
 */
public interface IndicationFilter {
    List<Indication> filter(List<Indication> indications);
}

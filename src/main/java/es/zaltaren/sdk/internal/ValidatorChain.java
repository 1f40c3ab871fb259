/*
 * Holds an ordered list of validators that starts empty and that callers append to.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The checks a location request goes through, in order; the first that fails stops the start.
 */
public final class ValidatorChain {
    public final List<LocationRequestValidator> validators = new ArrayList<>();
}

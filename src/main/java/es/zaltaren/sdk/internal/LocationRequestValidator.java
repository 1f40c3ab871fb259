/*
 * A caller asks isValid and, when it returns false, reports getError; each implementation checks a
 * single rule.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;

/**
 * One check a location request must pass before positioning starts; the error says what failed.
 */
public interface LocationRequestValidator {
    boolean isValid(LocationRequest locationRequest);

    es.zaltaren.sdk.error.Error getError();
}

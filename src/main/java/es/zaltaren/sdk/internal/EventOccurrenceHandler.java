/*
 * Wraps a handler so that a successful call reports the occurrence given at construction rather
 * than the result received; failures are forwarded unchanged.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.utils.Handler;

/**
 * Handler that, on success, returns the original EventOccurrence to the wrapped handler.
 */
public class EventOccurrenceHandler implements Handler {

    public final Handler handler;
    public final EventOccurrence occurrence;

    public EventOccurrenceHandler(CacheRepositoryFacade repository, Handler handler, EventOccurrence occurrence) {
        this.handler = handler;
        this.occurrence = occurrence;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast throws ClassCastException when the result isn't an EventOccurrence, and the
        // wrapped handler is then not called.
        EventOccurrence ignoredOccurrence = (EventOccurrence)o;
        
        handler.onSuccess(occurrence);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        handler.onFailure(error);
    }
}

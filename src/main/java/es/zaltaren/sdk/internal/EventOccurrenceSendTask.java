/*
 * Runnable that sends one geofence event occurrence through the DataManager's repository, passing
 * along the handler it was given.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.utils.Handler;

public class EventOccurrenceSendTask implements Runnable {

    public final DataManager service;

    public final EventOccurrence occurrence;

    public final Handler handler;

    public EventOccurrenceSendTask(DataManager service, EventOccurrence occurrence, Handler handler) {
        this.service = service;
        this.occurrence = occurrence;
        this.handler = handler;
    }

    @Override
    public void run() {
        service.repository.sendGeofence(occurrence, handler);
    }

}

/*
 * Forwards each location fix to the rules engine as a GPS location-changed event carrying
 * latitude, longitude and floor.
 */
package io.calvaza.app.location.gps.listeners;

import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.LocationEventFactory;
import io.calvaza.app.system.zaltaren.ZaltarenGpsServiceListener;

public class SendingJsEventGpsListener implements ZaltarenGpsServiceListener {

    private final RulesEngine rulesEngine;

    public SendingJsEventGpsListener(RulesEngine rulesEngine) {
        this.rulesEngine = rulesEngine;
    }

    @Override
    public void onLocationChanged(double latitude, double longitude, int floor, float accuracy) {
        // Each fix sends one event; nothing here filters or throttles the updates.
        rulesEngine.send(LocationEventFactory.gpsLocationChangedEvent(latitude, longitude, floor));

    }
}

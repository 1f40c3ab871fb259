/*
 * Announces each location update to the rest of the app as a broadcast with the ON_LOCATION_CHANGE
 * action.
 */
package io.calvaza.app.system.zaltaren;

import android.content.Context;
import android.content.Intent;

public class BroadcastingLocationChangeListener implements ZaltarenGpsServiceListener {

    public static final String ACTION_ON_LOCATION_CHANGE =
            "io.calvaza.man.action.ON_LOCATION_CHANGE";

    private final Context context;

    public BroadcastingLocationChangeListener(
            Context context
    ) {
        this.context = context;
    }

    @Override
    public void onLocationChanged(double latitude, double longitude, int floor, float accuracy) {

        // The Intent carries only the action and no extras, so receivers learn that the position
        // changed but get none of the four values.
        context.sendBroadcast(new Intent(ACTION_ON_LOCATION_CHANGE));

    }
}

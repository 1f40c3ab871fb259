/*
 * A kiosk device listener that launches DefaultKioskActivity each time a device is plugged in and
 * ignores unplugging.
 */
package io.calvaza.app.kiosk;

import android.content.Context;
import android.content.Intent;

import io.calvaza.android.kiosk.activities.DefaultKioskActivity;
import io.calvaza.android.kiosk.listeners.KioskDeviceListener;

public class StartingKioskActivityDeviceListener implements KioskDeviceListener {

    private final Context context;

    public StartingKioskActivityDeviceListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDevicePlugged() {
        Intent intent = new Intent(context, DefaultKioskActivity.class);
        // NEW_TASK lets a context that is not an Activity start the activity. CLEAR_TASK removes
        // the activities already in that task, so the kiosk screen starts fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);
    }

    @Override
    public void onDeviceUnplugged() {

    }
}

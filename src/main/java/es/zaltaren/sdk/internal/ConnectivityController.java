/*
 * Listens for time settings changes through a TimeSettingsReceiver made from the given context. It
 * passes the event on to its own listener only when automatic time is off.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.provider.Settings;

public class ConnectivityController implements TimeSettingsReceiver.ReceiverListener {

    public TimeSettingsReceiver receiver;

    public Context context;

    public TimeSettingsReceiver.ReceiverListener listener;

    public ConnectivityController(Context context) {
        this.context = context;
        receiver = new TimeSettingsReceiver(context);
    }

    @Override
    public void onTimeSettingsChanged() {
        // A missing setting reads as 0, so it also counts as automatic time being off.
        if (Settings.System.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 0) {
            if (listener != null) {
                listener.onTimeSettingsChanged();
            }
        }
    }
}

/*
 * A BroadcastReceiver that registers itself for clock and time zone changes in its constructor and
 * calls onTimeSettingsChanged on every entry of the listeners list.
 */
package es.zaltaren.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the clock or the time zone is set; it registers itself on creation.
 */
public class TimeSettingsReceiver extends BroadcastReceiver {

    public interface ReceiverListener {
        void onTimeSettingsChanged();
    }

    public List<ReceiverListener> listeners = new ArrayList<>();

    public TimeSettingsReceiver(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // The listeners field already holds an empty list here, because field initializers run
        // before the constructor body.
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<ReceiverListener> current = listeners;
        if (current != null) {
            // Iterating over a copy lets a listener add or remove listeners during its callback
            // without a ConcurrentModificationException; the null check covers the public field
            // being set to null.
            for (ReceiverListener listener : new ArrayList<>(current)) {
                listener.onTimeSettingsChanged();
            }
        }
    }
}

/*
 * A BroadcastReceiver that registers itself for connectivity changes when it is constructed. On
 * each broadcast it reads the active network and passes one connected flag to every listener.
 */
package es.zaltaren.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the device goes on or off line, while a realtime session runs.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean connected);
    }

    /**
     * CopyOnWriteArrayList lets listeners be added or removed while onReceive iterates, without a
     * ConcurrentModificationException.
     */
    public final List<ConnectivityListener> listeners = new CopyOnWriteArrayList<>();
    public final Context context;

    public ConnectivityReceiver(Context context) {
        this.context = context;
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps. Registration happens in the
        // constructor, so creating an instance is enough to start receiving calls.
        ContextCompat.registerReceiver(context, this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Having no active network counts as offline, the same as a network that is present but
        // not connected.
        boolean connected = info != null && info.isConnected();
        for (ConnectivityListener listener : listeners) {
            listener.onConnectivityChanged(connected);
        }
    }
}

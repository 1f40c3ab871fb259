package io.calvaza.android.rulesengine.android.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;

/**
 * BroadcastManager manages broadcasts.
 */
public class DefaultBroadcastManager implements BroadcastManager {

    /**
     * Receivers registered through this context stay tied to its lifetime, so the caller decides
     * which context is passed.
     */
    private final Context context;

    public DefaultBroadcastManager(Context context) {
        this.context = context;
    }

    /**
     * Register a receiver to be run when an Intent matching the IntentFilter has been sent.
     *
     * @param receiver the BroadcastReceiver to handle the Intent.
     * @param filter   Selects the Intent broadcasts to be received.
     * @param flag     registration flags, only used from API 26.
     */
    @Override
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flag) {

        // The three-argument registerReceiver overload exists only from API 26, so older devices
        // take the two-argument call and the flag is ignored there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(receiver, filter, flag);
        } else {
            context.registerReceiver(receiver, filter);
        }

    }

    /**
     * Broadcast the given intent to all interested BroadcastReceivers.
     *
     * @param intent The Intent to broadcast; all receivers matching this Intent will receive the broadcast.
     */
    @Override
    public void send(Intent intent) {
        context.sendBroadcast(intent);
    }

    /**
     * Unregister a registered receiver.
     *
     * @param receiver the BroadcastReceiver to unregister.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // The platform call throws IllegalArgumentException if the receiver is not currently
        // registered on this context.
        context.unregisterReceiver(receiver);
    }
}

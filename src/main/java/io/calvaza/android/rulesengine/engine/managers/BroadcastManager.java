/*
 * Defines the broadcast operations the engine relies on (registering and unregistering receivers
 * and sending intents), together with a shared do-nothing implementation.
 */
package io.calvaza.android.rulesengine.engine.managers;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public interface BroadcastManager {
    void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter, int flags);
    void unregisterReceiver(BroadcastReceiver receiver);
    void send(Intent broadcastIntent);

    /**
     * Shared instance whose three methods ignore their arguments, so callers can hold it in place
     * of a real manager without any broadcasts being registered or sent.
     */
    BroadcastManager NO_OP = new BroadcastManager() {

        @Override
        public void unregisterReceiver(BroadcastReceiver receiver) {
        }

        @Override
        public void send(Intent broadcastIntent) {
        }

        @Override
        public void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter, int sdkVersion) {
        }
    };
}

/*
 * Callbacks that supply the bridge for replies and deliver each incoming game event with its raw
 * string payload.
 */
package io.calvaza.android.utils.game;

public interface CalvazaGameListener {

    void onBridgeAttached(CalvazaGameBridge bridge);

    void onEventReceived(GameEvent gameEvent, String payload);

}

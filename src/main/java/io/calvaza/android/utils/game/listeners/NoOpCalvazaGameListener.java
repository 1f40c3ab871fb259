/*
 * Ignores both callbacks. Subclasses override only the one they need, for example handling events
 * without storing the bridge.
 */
package io.calvaza.android.utils.game.listeners;

import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;

public class NoOpCalvazaGameListener implements CalvazaGameListener {

    @Override
    public void onBridgeAttached(CalvazaGameBridge bridge) {
    }

    @Override
    public void onEventReceived(GameEvent gameEvent, String payload) {
    }

}

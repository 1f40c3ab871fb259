/*
 * Answers the game's prepare event by sending the current orientation string over the bridge given
 * at construction.
 */
package io.calvaza.android.utils.game.listeners;

import io.calvaza.android.common.Provider;
import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.game.CalvazaGameBridge;

public class SetOrientationCalvazaGameListener extends NoOpCalvazaGameListener {

    private final CalvazaGameBridge bridge;
    private final Provider<String> orientationProvider;

    public SetOrientationCalvazaGameListener(CalvazaGameBridge bridge, Provider<String> orientationProvider) {
        this.bridge = bridge;
        this.orientationProvider = orientationProvider;
    }

    @Override
    public void onEventReceived(GameEvent event, String payload) {
        // Fires on each EVENT_APP_PREPARED, so a repeated prepare sends a fresh orientation. All
        // other events and onBridgeAttached are ignored.
        if (event == GameEvent.EVENT_APP_PREPARED) {
            bridge.sendEvent(GameEvent.EVENT_SET_ORIENTATION, orientationProvider.get());
        }
    }
}

/*
 * Answers the game's prepare event by sending the current locale string over the bridge given at
 * construction.
 */
package io.calvaza.android.utils.game.listeners;

import io.calvaza.android.common.Provider;
import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.game.CalvazaGameBridge;

public class SetLocaleCalvazaGameListener extends NoOpCalvazaGameListener {

    private final CalvazaGameBridge bridge;
    private final Provider<String> localeProvider;

    public SetLocaleCalvazaGameListener(CalvazaGameBridge bridge, Provider<String> localeProvider) {
        this.bridge = bridge;
        this.localeProvider = localeProvider;
    }

    @Override
    public void onEventReceived(GameEvent event, String payload) {
        // Runs on every prepare event. It asks the provider again each time and uses the
        // constructor's bridge, since onBridgeAttached stays a no-op here.
        if (event == GameEvent.EVENT_APP_PREPARED) {
            bridge.sendEvent(GameEvent.EVENT_SET_LOCALE, localeProvider.get());
        }
    }
}

/*
 * Fans each bridge attachment and each event out to a list of listeners, in list order, so several
 * single-purpose listeners can stand behind one.
 */
package io.calvaza.android.utils.game.listeners;

import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;

import java.util.Arrays;
import java.util.List;

public class CompositeCalvazaGameListener implements CalvazaGameListener {

    private final List<CalvazaGameListener> listeners;

    public CompositeCalvazaGameListener(List<CalvazaGameListener> listeners) {
        this.listeners = listeners;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the given array. Listeners cannot be added
     * later, but writes into that array show through.
     */
    public static CompositeCalvazaGameListener compositeCalvazaGameListener(CalvazaGameListener... calvazaGameListeners) {
        return new CompositeCalvazaGameListener(Arrays.asList(calvazaGameListeners));
    }

    @Override
    public void onBridgeAttached(CalvazaGameBridge bridge) {
        for (CalvazaGameListener listener : listeners) {
            listener.onBridgeAttached(bridge);
        }
    }

    @Override
    public void onEventReceived(GameEvent gameEvent, String payload) {
        // An exception thrown by one listener stops delivery to the listeners after it in the
        // list.
        for (CalvazaGameListener listener : listeners) {
            listener.onEventReceived(gameEvent, payload);
        }
    }

}

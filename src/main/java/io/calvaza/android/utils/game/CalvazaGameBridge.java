/*
 * Outbound channel that sends a game event, with optional data, to the game side.
 */
package io.calvaza.android.utils.game;

public interface CalvazaGameBridge {

    /**
     * Drops every event, so holders can use it before a real bridge exists.
     */
    CalvazaGameBridge NO_OP = new CalvazaGameBridge() {
        @Override
        public void sendEvent(GameEvent event, Object data) {
        }
    };

    void sendEvent(GameEvent event, Object data);

}

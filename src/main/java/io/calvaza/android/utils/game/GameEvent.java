/*
 * Pairs each event with the string used in both directions. value() supplies that string when
 * sending, and gameEventFor turns a received string back into the constant.
 */
package io.calvaza.android.utils.game;

public enum GameEvent {
    EVENT_UNKNOWN("event.unknown"),
    EVENT_LEGACY_END("event.end"),
    EVENT_APP_PREPARED("event.onPrepare"),
    EVENT_APP_READY("event.onReady"),
    EVENT_APP_STARTED("event.onStart"),
    EVENT_APP_ABORTED("event.onAbort"),
    EVENT_APP_ENDED("event.onEnd"),
    EVENT_REQUEST_SCREENSHOT("event.requestScreenshot"),
    EVENT_SCREENSHOT_TAKEN("event.onScreenshotTaken"),
    EVENT_SET_LOCALE("data.locale"),
    EVENT_SET_ORIENTATION("data.orientation"),
    EVENT_LOAD_FILE("data.file"),
    EVENT_LOAD_TOKEN("data.token");

    private final String value;

    private GameEvent(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Scans all constants for an exact string match. A null or unknown string gives EVENT_UNKNOWN
     * rather than null, so callers can compare with == safely against null input.
     */
    public static GameEvent gameEventFor(String value) {
        for (GameEvent gameEvent : values()) {
            if (gameEvent.value.equals(value)) {
                return gameEvent;
            }
        }
        return EVENT_UNKNOWN;
    }
}

/*
 * Holds the notification's texts, stop-action switch and tap behaviour in public final fields
 * copied from a mutable Builder. LocationRequest carries an instance of it beside an optional
 * prebuilt Notification.
 */
package es.zaltaren.sdk.location;

/**
 * Texts and tap action of the notification shown while positioning runs in a foreground service.
 * Null texts take the SDK's own strings.
 */
public class ForegroundServiceNotificationOptions {

    /** What a tap on the notification does. */
    public enum TapAction {
        LAUNCH_APP, DO_NOTHING, LAUNCH_SETTINGS
    }

    public final String title;
    public final String message;
    public final boolean showStopAction;
    public final String stopActionText;
    public final TapAction tapAction;

    /**
     * Values are taken as the builder holds them when build is called. The strings, boolean and
     * enum are immutable, so later builder changes never reach this object.
     */
    public ForegroundServiceNotificationOptions(Builder builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.showStopAction = builder.showStopAction;
        this.stopActionText = builder.stopActionText;
        this.tapAction = builder.tapAction;
    }

    public String getTitle() { return title; }
    public String getMessage() { return message; }
    public boolean isShowStopAction() { return showStopAction; }
    public String getStopActionText() { return stopActionText; }
    public TapAction getTapAction() { return tapAction; }

    public static class Builder {
        public String title;
        public String message;
        /**
         * False by default, so no stop action appears unless requested. stopActionText only
         * matters when this is true.
         */
        public boolean showStopAction;
        public String stopActionText;
        /**
         * LAUNCH_APP applies when no tap action is chosen. Calling tapAction(null) replaces it
         * with null.
         */
        public TapAction tapAction = TapAction.LAUNCH_APP;

        public Builder title(String v) { title = v; return this; }
        public Builder message(String v) { message = v; return this; }
        public Builder showStopAction(boolean v) { showStopAction = v; return this; }
        public Builder stopActionText(String v) { stopActionText = v; return this; }
        public Builder tapAction(TapAction v) { tapAction = v; return this; }

        public ForegroundServiceNotificationOptions build() {
            return new ForegroundServiceNotificationOptions(this);
        }
    }
}

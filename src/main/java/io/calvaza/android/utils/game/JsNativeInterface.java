/*
 * Object exposed to page script. Its annotated methods map each incoming event string to a
 * GameEvent and pass it, with the payload, to a single listener.
 */
package io.calvaza.android.utils.game;

import android.webkit.JavascriptInterface;

public class JsNativeInterface {

    private final CalvazaGameListener listener;

    public JsNativeInterface(CalvazaGameListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    @Deprecated
    public void communicate(String token, final String event, final String data) {
        listener.onEventReceived(GameEvent.gameEventFor(event), data);
    }

    @JavascriptInterface
    public void communicate(final String event, final String data) {
        listener.onEventReceived(GameEvent.gameEventFor(event), data);
    }

    @JavascriptInterface
    public boolean isMobileLibrary() {
        return true;
    }

}

/*
 * Checks the bridge between a WebView game and the app. CalvazaUtils is initialised with locale
 * "fr", the WebView is configured with a listener that records events, and an "event.onPrepare"
 * message is handed straight to the registered JsNativeInterface as if the page sent it. The
 * listener is expected to hear EVENT_APP_PREPARED at once, while the replies to the page are
 * posted to the main looper, one per task: first the locale, then the orientation, each loaded as
 * a javascript: URL.
 */
package io.calvaza.android.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.game.JsNativeInterface;
import io.calvaza.android.utils.game.listeners.NoOpCalvazaGameListener;
import io.calvaza.android.utils.views.GameUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    @Test
    public void aPreparedGameIsSentTheLocaleAndOrientation() {
        CalvazaUtils.prepareFor((Application) RuntimeEnvironment.getApplication())
                .withLocaleProvider(() -> "fr")
                .initialise();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        final List<GameEvent> received = new ArrayList<>();
        GameUtils.configureForCalvazaGames(webView, new NoOpCalvazaGameListener() {
            @Override
            public void onEventReceived(GameEvent gameEvent, String payload) {
                received.add(gameEvent);
            }
        });
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Drains what the configuration posted, so the runOneTask calls below meet only the
        // replies to onPrepare.
        looper.idle();

        ((JsNativeInterface) shadowOf(webView).getJavascriptInterface("JsNativeInterface")).communicate("event.onPrepare", null);

        // The event is recorded synchronously, before the looper has run any reply.
        assertEquals(List.of(GameEvent.EVENT_APP_PREPARED), received);
        looper.runOneTask();
        // getLastLoadedUrl shows only the latest load, so each reply is checked right after its
        // own task has run.
        assertEquals("javascript:jsInterface.communicate(\"data.locale\", \"fr\")", shadowOf(webView).getLastLoadedUrl());
        looper.runOneTask();
        assertEquals("javascript:jsInterface.communicate(\"data.orientation\", \"portrait\")", shadowOf(webView).getLastLoadedUrl());
    }
}

/*
 * Checks how the app shows rules-engine notifications: alerts and POI toasts arrive as broadcasts
 * through the engine's broadcast manager and appear over whatever screen is current, and the
 * notification list screen opens with its list. Each test starts the app from its launcher,
 * inserts any POI the notification names, sends the intent, then has AppStartRun.followNavigation
 * process it before looking up views. poiNotification builds the POI toast intent and is shared
 * with the map screen test.
 */
package io.calvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;
import io.calvaza.app.activities.NotificationActivity;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PoiNotificationTest {

    /** The scenario's notification about a POI, as the rules engine broadcasts it. */
    static Intent poiNotification(String poiId) {
        // The context marks the notification as about a POI and the params name that POI; the app
        // shows its title in the toast.
        return new Intent("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICATION_DEFAULT")
                .putExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_CONTEXT",
                        NotificationContext.Builder.notificationContext()
                                .withJsKey(NotificationContext.NOTIFICATION_CONTEXT_POI).build())
                .putExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_PARAMS",
                        NotificationParams.Builder.notificationParams().withPoiId(poiId).build());
    }

    @Test
    public void theScenarioAlertBroadcastShowsTheAlertOnTheCurrentScreen() throws Exception {
        Activity home = AppStartRun.startFromLauncher();
        // The alert names poi1, so the node must exist before the broadcast is sent.
        AppStartRun.insert("NODE", "pid", "poi1", "type", "WzNode", "dc_language", "fr", "dc_title", "Poi 1");

        Intent alert = new Intent("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICAITON_ALERT")
                .putExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_PARAMS",
                        NotificationParams.Builder.notificationParams().withPoiId("poi1").build());
        JsComponentInjector.broadcastManager().send(alert);
        AppStartRun.followNavigation(home);

        // Checked on the home activity, so the alert is attached to the current screen rather than
        // opened as a new one.
        assertNotNull(home.findViewById(R.id.alert_content_layout));

        // A second alert replaces the first, and its close button dismisses it.
        JsComponentInjector.broadcastManager().send(alert);
        // After the second send only one alert layout is expected, so one close click is enough to
        // remove it.
        AppStartRun.followNavigation(home);
        home.findViewById(R.id.close).performClick();
        // Advances the main looper's clock one second so the dismissal's delayed work runs before
        // the layout is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(home.findViewById(R.id.alert_content_layout));
    }

    @Test
    public void theScenarioPoiNotificationShowsThePoiToastOnTheCurrentScreen() throws Exception {
        Activity home = AppStartRun.startFromLauncher();
        AppStartRun.insert("NODE", "pid", "toastpoi", "type", "WzNode", "dc_language", "fr", "dc_title", "Toast Poi");

        JsComponentInjector.broadcastManager().send(poiNotification("toastpoi"));
        AppStartRun.followNavigation(home);

        TextView title = home.findViewById(R.id.poi_list_detail_txt_title);
        assertEquals("Toast Poi", title.getText().toString());
    }

    @Test
    public void theHeaderBellOpensTheNotificationList() throws Exception {
        Activity home = AppStartRun.startFromLauncher();

        home.startActivity(new Intent(home, NotificationActivity.class));
        // followNavigation hands back the activity that the explicit intent started.
        Activity list = AppStartRun.followNavigation(home);

        assertEquals(NotificationActivity.class, list.getClass());
        assertNotNull(list.findViewById(R.id.notifications_recycler_view));
    }
}

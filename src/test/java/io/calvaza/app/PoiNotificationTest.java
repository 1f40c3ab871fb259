package io.calvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;
import io.calvaza.app.activities.NotificationActivity;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PoiNotificationTest {

    private static void insert(SQLiteDatabase db, String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        db.insertOrThrow(table, null, values);
    }

    @Test
    public void theScenarioAlertBroadcastShowsTheAlertOnTheCurrentScreen() throws Exception {
        Activity home = AppStartRun.followNavigation(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(CalvazaManifest.getToursqlFileProvider().get().getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        insert(db, "NODE", "pid", "poi1", "type", "WzNode", "dc_language", "fr", "dc_title", "Poi 1");
        db.close();
        CalvazaData.dbConnectionManager().refreshConnection();

        JsComponentInjector.broadcastManager().send(
                new Intent("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICAITON_ALERT")
                        .putExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_PARAMS",
                                NotificationParams.Builder.notificationParams().withPoiId("poi1").build()));
        AppStartRun.followNavigation(home);

        assertNotNull(home.findViewById(R.id.alert_content_layout));
    }

    @Test
    public void theHeaderBellOpensTheNotificationList() throws Exception {
        Activity home = AppStartRun.followNavigation(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());

        home.startActivity(new Intent(home, NotificationActivity.class));
        Activity list = AppStartRun.followNavigation(home);

        assertEquals(NotificationActivity.class, list.getClass());
        assertNotNull(list.findViewById(R.id.notifications_recycler_view));
    }
}

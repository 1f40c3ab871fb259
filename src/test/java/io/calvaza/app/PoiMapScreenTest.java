package io.calvaza.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.injectors.jsrules.ActionHandlerInjector;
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
public class PoiMapScreenTest {

    private static void insert(SQLiteDatabase db, String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        db.insertOrThrow(table, null, values);
    }

    @Test
    public void theEngineOpensTheTourMapWhichFollowsTheLocationBroadcast() throws Exception {
        Activity home = AppStartRun.followNavigation(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(CalvazaManifest.getToursqlFileProvider().get().getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        insert(db, "NODE", "pid", "tour1", "type", "WzNodeScenario", "dc_language", "fr", "dc_title", "Tour");
        insert(db, "NODE", "pid", "poi1", "type", "WzNode", "dc_language", "fr", "dc_title", "Poi 1");
        insert(db, "RELATION", "pid_src", "poi1", "pid_dest", "tour1", "relation_name", "isPartOf");
        db.close();
        CalvazaData.dbConnectionManager().refreshConnection();
        JsComponentInjector.jsContextRepository().setLoadedTourId("tour1");

        JsComponentInjector.broadcastManager().send(
                ActionHandlerInjector.screenNameToIntentConverter().convert("PoiMap"));
        Activity map = AppStartRun.followNavigation(home);
        assertEquals(PoiMapActivity.class, map.getClass());

        map.sendBroadcast(new Intent("io.calvaza.man.action.ON_LOCATION_CHANGE").setPackage(map.getPackageName()));
        AppStartRun.followNavigation(map);
        assertEquals(View.VISIBLE, map.findViewById(R.id.untrackme_button).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.trackme_button).getVisibility());
    }
}

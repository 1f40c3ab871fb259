package io.calvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.injectors.MapManagerInjector;
import io.calvaza.app.injectors.jsrules.ActionHandlerInjector;
import io.calvaza.app.injectors.services.LocationServiceInjector;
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

    @Test
    public void aLocationOnAnotherFloorSwitchesTheMapToThatFloor() throws Exception {
        Activity home = AppStartRun.followNavigation(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(CalvazaManifest.getToursqlFileProvider().get().getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        insert(db, "NODE", "pid", "floortour", "type", "WzNodeScenario", "dc_language", "fr", "dc_title", "Tour");
        for (int floor = 0; floor < 2; floor++) {
            insert(db, "NODE", "pid", "floorpoi" + floor, "type", "WzNode", "dc_language", "fr", "dc_title", "Poi");
            insert(db, "RELATION", "pid_src", "floorpoi" + floor, "pid_dest", "floortour", "relation_name", "isPartOf");
            insert(db, "ASSET", "pid", "floormap" + floor, "dc_title", "Floor " + floor, "dc_subject", "" + floor);
            insert(db, "ASSET_FILE", "pid", "floormap" + floor, "transformation", "original",
                    "mimeType", "application/x-sqlite3", "path", "floormap" + floor + ".mbtiles");
            insert(db, "GEODATA", "pid", "floorpoi" + floor, "map", "floormap" + floor,
                    "latitude", "47.32", "longitude", "5.04", "isMain", "1");
        }
        db.close();
        CalvazaData.dbConnectionManager().refreshConnection();
        JsComponentInjector.jsContextRepository().setLoadedTourId("floortour");
        JsComponentInjector.broadcastManager().send(
                ActionHandlerInjector.screenNameToIntentConverter().convert("PoiMap"));
        Activity map = AppStartRun.followNavigation(home);
        assertTrue(MapManagerInjector.displayedMapRepository().isFloorDisplayed(0));

        // The positioning service's listeners keep the location and broadcast its change.
        LocationServiceInjector.gpsServiceListener().onLocationChanged(47.32, 5.04, 1, 3f);
        AppStartRun.followNavigation(map);
        assertTrue(MapManagerInjector.displayedMapRepository().isFloorDisplayed(1));
    }
}

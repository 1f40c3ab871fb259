/*
 * Drives the app from its launcher splash to the home screen, writes a scenario node into the tour
 * database the app already has open, and sends the rules engine a start-tour event. It then checks
 * which screen the navigation lands on. The shared helper sets permissions, location and Bluetooth
 * before that event, so whether Bluetooth is enabled is the only thing that differs between the
 * two tests. With Bluetooth off, the configuration check must show four rows, with Wi-Fi first as
 * enabled and Bluetooth second with its turn-on button. With Bluetooth on, the tour goes straight
 * to its POI list and the positioning service is running.
 */
package io.calvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.app.activities.ConfigurationCheckActivity;
import io.calvaza.app.activities.PoiListActivity;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.activities.permissions.SimpleGrantPermissionActivity;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.services.LocationServiceInjector;
import io.calvaza.app.system.zaltaren.DefaultZaltarenGpsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * A started tour turns the positioning on (the scenario's START_GPS); its first screen shows the
 * positioning check when Wi-Fi, Bluetooth, location or its permissions are off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpsCheckScreenTest {

    /** Starts the app to its home, sets the device's Bluetooth, then starts a tour. */
    private static Activity startATourWithBluetooth(boolean bluetoothOn) throws Exception {
        // setup() takes the splash through create, start and resume, so its launch logic has
        // already run before followNavigation is handed the activity.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // The home screen is kept so that the final followNavigation starts from it once the tour
        // has been started.
        Activity home = AppStartRun.followNavigation(splash.get());
        // Android pauses the splash under the home; the host here leaves it resumed, and its
        // screen receiver would open the next screen a second time.
        splash.pause().stop();
        // Permissions, location and Bluetooth are set after home is reached but before the tour
        // starts, so the check screen reads these values when it opens.
        Context context = RuntimeEnvironment.getApplication();
        // The grant covers fine location and both Bluetooth runtime permissions, so only the
        // adapter's enabled flag can leave the Bluetooth row off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Location is switched on both globally and for the GPS provider, so the location row
        // never differs between the two tests.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);

        // The tour, in the tour database that the app's connection reads (CalvazaData opens it once
        // per process, on the files of the first test that starts the app).
        String path = CalvazaData.dbConnectionManager().databaseExecutor().execute(
                SqlUtils.query("PRAGMA database_list", SqlUtils.noArgs()), (Cursor cursor) -> {
                    cursor.moveToFirst();
                    return cursor.getString(cursor.getColumnIndexOrThrow("file"));
                });
        // type WzNodeScenario makes the row a tour, and dc_language takes the locale the app
        // currently reports rather than a fixed code.
        ContentValues tour = new ContentValues();
        tour.put("pid", "gpstour");
        tour.put("type", "WzNodeScenario");
        tour.put("dc_language", LocaleRepositoryInjector.localeRepository().getLocale());
        tour.put("dc_title", "Tour");
        // A second, short-lived handle writes the row directly into the database file found above.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        // With CONFLICT_IGNORE, a row that a constraint rejects (for example a gpstour row kept
        // from an earlier test in this process) is skipped with a result of -1 instead of
        // throwing.
        db.insertWithOnConflict("NODE", null, tour, SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
        // The write came from outside the app's connection, so the connection is refreshed after
        // the separate handle is closed.
        CalvazaData.dbConnectionManager().refreshConnection();

        // A session that an earlier test started stays in the preferences that this process keeps.
        LocationServiceInjector.gpsSessionRepository().stopSession();
        // The tour's screen fetches its POIs before its start button starts it.
        ConverterInjector.fetchingTourIdToPoiConverter().fetch("gpstour");
        // The start goes through the rules engine, so the scenario's rules, not the test, decide
        // what happens next.
        RulesEngineInjector.rulesEngine().send(TourEventFactory.startTourEvent("gpstour"));
        // The returned activity is the screen that the tour start finally led to from home.
        return AppStartRun.followNavigation(home);
    }

    @Test
    public void withBluetoothOffTheCheckShowsItAndTurnsItOn() throws Exception {
        Activity screen = startATourWithBluetooth(false);

        // With Bluetooth off, the tour must stop at the check screen instead of reaching its list.
        assertEquals(ConfigurationCheckActivity.class, screen.getClass());
        ViewGroup checks = screen.findViewById(R.id.configuration_checks);
        // Four rows in a fixed order: Wi-Fi is child 0 and Bluetooth is child 1.
        assertEquals(4, checks.getChildCount());
        View wifi = checks.getChildAt(0);
        View bluetooth = checks.getChildAt(1);
        // An enabled row shows container_enabled and hides its action button, because there is
        // nothing to turn on.
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.container_enabled).getVisibility());
        assertEquals(View.GONE, wifi.findViewById(android.R.id.button1).getVisibility());
        assertEquals("Bluetooth", ((TextView) bluetooth.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(View.VISIBLE, bluetooth.findViewById(R.id.container_disabled).getVisibility());
        assertEquals(View.VISIBLE, bluetooth.findViewById(android.R.id.button1).getVisibility());

        // The permission is there, so its button asks Android to turn Bluetooth on.
        bluetooth.findViewById(android.R.id.button1).performClick();
        // getNextStartedActivity removes the intent it returns from the application's record, so
        // the intent read after the next click belongs to that click.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Without the Bluetooth permission, the permission screen comes first and hands on to it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        bluetooth.findViewById(android.R.id.button1).performClick();
        Intent grant = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleGrantPermissionActivity.class.getName(), grant.getComponent().getClassName());
        // The grant screen is run with the exact intent the check sent. Running it must start the
        // enable request and finish itself.
        Activity grantScreen = Robolectric.buildActivity(SimpleGrantPermissionActivity.class, grant).setup().get();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertTrue(grantScreen.isFinishing());
    }

    @Test
    public void withEverythingOnTheTourGoesOnToItsList() throws Exception {
        // The same helper with Bluetooth on: reaching the list shows the check is skipped when
        // every row is satisfied.
        assertEquals(PoiListActivity.class, startATourWithBluetooth(true).getClass());
        // The scenario's START_GPS started the positioning service.
        assertNotNull(AppStartRun.running(DefaultZaltarenGpsService.class));
    }
}

/*
 * Wires the rules engine with real parts and sends it events. The parts are a JavaScript engine
 * running the res/raw scripts, a notification database, intent decorators and the full chain of
 * action handlers. App, tour, stop, link and location events go in, and the tests check the
 * screens and notifications the scripts ask for. Scripts run on the JS engine's own thread; their
 * actions become intents broadcast on the main looper, which awaitBroadcast polls. Context shared
 * by scripts and Java lives in SharedPreferences behind the JsContextRepository. Tests also read
 * script state directly with evaluateBoolean and evaluateInt.
 */
package io.calvaza.android.rulesengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Timer;
import io.calvaza.android.common.converters.FirstNonNullConverter;
import io.calvaza.android.database.Database;
import io.calvaza.android.database.SqlDatabaseExecutor;
import io.calvaza.android.rulesengine.android.converters.CursorToJsNotificationListConverter;
import io.calvaza.android.rulesengine.android.converters.JsNotificationToContentValuesConverter;
import io.calvaza.android.rulesengine.android.factory.DefaultNotificationIntentFactory;
import io.calvaza.android.rulesengine.android.factory.AndroidBundleProvider;
import io.calvaza.android.rulesengine.android.factory.DefaultScreenIntentFactory;
import io.calvaza.android.rulesengine.android.managers.DefaultBroadcastManager;
import io.calvaza.android.rulesengine.android.repository.AndroidJsContextRepository;
import io.calvaza.android.rulesengine.android.repository.DbNotificationRepository;
import io.calvaza.android.rulesengine.engine.converter.JsonToNotificationParamsConverter;
import io.calvaza.android.rulesengine.engine.converter.MapToJsNotificationConverter;
import io.calvaza.android.rulesengine.engine.converter.NotificationTypeToIntentConverter;
import io.calvaza.android.rulesengine.engine.database.NotificationTable;
import io.calvaza.android.rulesengine.engine.LoggingCalvazaEngineListener;
import io.calvaza.android.rulesengine.engine.converter.JsonToMediaBundleConverter;
import io.calvaza.android.rulesengine.engine.converter.JsonToMediaListConverter;
import io.calvaza.android.rulesengine.engine.converter.JsonToStringMapConverter;
import io.calvaza.android.rulesengine.engine.converter.PoiToJsonConverter;
import io.calvaza.android.rulesengine.engine.converter.ScreenNameToIntentConverter;
import io.calvaza.android.rulesengine.engine.converter.TourToJsonConverter;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.ScreenIntentFactory;
import io.calvaza.android.rulesengine.engine.factory.decorators.BrowserIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.CompositeIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.DefaultIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.MediaIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.NotificationIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.ReaderIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.TilesetIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.LocationEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.android.rulesengine.engine.jscore.JsCoreContextBridge;
import io.calvaza.android.rulesengine.engine.jscore.JsCoreEngine;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionManager;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.BroadcastingNotificationActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.ClearingNotificationsActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.CompositeCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingScreenCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingTourActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingToursetActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoggingCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.StartingGpsActionHandler;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.managers.events.EventToJavascriptConverter;
import io.calvaza.android.rulesengine.engine.model.Area;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;
import io.calvaza.android.rulesengine.engine.model.Poi;
import io.calvaza.android.rulesengine.engine.model.Tour;
import io.calvaza.android.rulesengine.engine.predicates.IsTourAssociatedPredicate;
import io.reactivex.rxjava3.core.Flowable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The engine wired as JsComponentInjector and ActionHandlerInjector wire it, running the scripts
 * of res/raw.
 */
@RunWith(RobolectricTestRunner.class)
public class CalvazaEngineTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The repository reads and writes this one preferences file, so context saved through it is
     * visible to the asserts.
     */
    private final SharedPreferences preferences = application.getSharedPreferences("js", 0);
    private final JsContextRepository jsContextRepository = new AndroidJsContextRepository(preferences, preferences.edit());
    /**
     * p1 carries the only area, radius 20 around 47.3220,5.0415, which the location test walks
     * into. p2 carries tags, and p3 is marked as having a parent.
     */
    private final List<Poi> pois = List.of(
            Poi.Builder.poi().withPid("p1").withIndex(1).withAreas(List.of(
                    Area.Builder.area().withLatitude(47.3220).withLongitude(5.0415).withRadius(20).build())).build(),
            Poi.Builder.poi().withPid("p2").withIndex(2)
                    .withTags(List.of("sculpture", "audiodescription")).build(),
            Poi.Builder.poi().withPid("p3").withIndex(3).withHasParent(true).build());
    /**
     * Order matters: the next-tour test expects t2 to follow t1.
     */
    private final List<Tour> tours = List.of(Tour.Builder.tour().withPid("t1").build(), Tour.Builder.tour().withPid("t2").build());

    private DbNotificationRepository notificationRepository;
    private JsCoreEngine jsEngine;
    private CalvazaEngine engine;

    /**
     * Reads res/raw/name, as the app's RawPathToContentTextConverter does.
     */
    private final Converter<String, String> rawScripts = name -> {
        // Looks the script up by its resource name and reads the whole content as UTF-8.
        int id = application.getResources().getIdentifier(name, "raw", application.getPackageName());
        try (InputStream in = application.getResources().openRawResource(id)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    };

    @Before
    public void startEngine() {
        // Cleared so the error count in the last test sees only that test's log lines.
        ShadowLog.clear();
        // Opens the notification database at version 1 with the table's listener. This must happen
        // before writableDatabase is called below.
        Database.initialize(application, NotificationTable.notificationTableListener(), "notifications.db", 1);
        // The repository stores notifications as they are broadcast, and the location test reads
        // one back from it.
        notificationRepository = new DbNotificationRepository(new SqlDatabaseExecutor(Executors.newSingleThreadExecutor(), Database.writableDatabase()),
                new JsNotificationToContentValuesConverter(), new CursorToJsNotificationListConverter());
        // The JS engine runs on its own single thread and loads scripts by name through
        // rawScripts.
        jsEngine = new JsCoreEngine(Executors.newSingleThreadExecutor(), rawScripts);
        // The decorators are combined into one, shared by the screen converter and the handlers.
        // ReaderIntentDecorator gets an identity function for its HTML.
        IntentDecorator intentDecorator = CompositeIntentDecorator.compositeIntentDecorator(new DefaultIntentDecorator(),
                new MediaIntentDecorator(new JsonToMediaBundleConverter(new JsonToMediaListConverter(), new AndroidBundleProvider())),
                new BrowserIntentDecorator(),
                new NotificationIntentDecorator(),
                new ReaderIntentDecorator(html -> html),
                new TilesetIntentDecorator());
        Converter<String, Intent> screenNameToIntentConverter = FirstNonNullConverter.firstNonNullConverter(
                new ScreenNameToIntentConverter(new DefaultScreenIntentFactory(), jsContextRepository, intentDecorator));
        // tourId -> pois returns the same three POIs for any tour, and Flowable.just(tours) is the
        // tourset. notification -> true lets every notification through to be broadcast.
        CalvazaActionManager actionManager = new CalvazaActionManager(CompositeCalvazaActionHandler.compositeCalvazaActionHandler(
                new LoggingCalvazaActionHandler(),
                new LoadingTourActionHandler(jsEngine, tourId -> pois, new PoiToJsonConverter(), jsContextRepository),
                new LoadingToursetActionHandler(jsEngine, Flowable.just(tours), new TourToJsonConverter()),
                new StartingGpsActionHandler(jsContextRepository),
                new ClearingNotificationsActionHandler(notificationRepository),
                new BroadcastingNotificationActionHandler(new DefaultBroadcastManager(application), intentDecorator, notificationRepository,
                        new MapToJsNotificationConverter(new JsonToNotificationParamsConverter(), jsContextRepository,
                                new IsTourAssociatedPredicate(), () -> System.currentTimeMillis()),
                        new NotificationTypeToIntentConverter(new DefaultNotificationIntentFactory()), notification -> true),
                new LoadingScreenCalvazaActionHandler(new DefaultBroadcastManager(application),
                        screenNameToIntentConverter, intentDecorator, jsContextRepository)),
                new JsonToStringMapConverter());
        // The six names are handed to the engine as they stand. It is loaded, then started, before
        // any test sends an event.
        engine = new CalvazaEngine(jsEngine, new LoggingCalvazaEngineListener(), actionManager, new Timer(),
                new EventToJavascriptConverter(), "wzconstants", "wzcontext", "wzbridge", "wzevent", "wzfunc", "scenario");
        engine.load();
        engine.start();
    }

    /**
     * Waits for the scripts (and what they queue) to run until the action was broadcast.
     */
    private Intent awaitBroadcast(String action) throws InterruptedException {
        // Up to 300 rounds of about 10 ms each. A round passes through the JS engine, idles the
        // main looper so posted broadcasts are delivered, then scans every broadcast so far from
        // the newest back.
        for (int i = 0; i < 300; i++) {
            jsEngine.evaluateBoolean("true");
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> intents = shadowOf(application).getBroadcastIntents();
            // The list holds every broadcast since the test began, so an action already sent
            // earlier in the test matches at once, with its latest intent.
            for (int j = intents.size() - 1; j >= 0; j--) {
                if (action.equals(intents.get(j).getAction())) {
                    return intents.get(j);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no broadcast " + action);
    }

    @Test
    public void appReadyOpensTheHomeTileset() throws Exception {
        engine.send(AppEventFactory.appReadyEvent("fr_FR", true));

        Intent intent = awaitBroadcast(ScreenIntentFactory.ACTION_LAUNCH_TILESET);
        assertEquals("home", intent.getStringExtra(IntentDecorator.EXTRA_NAME));
        assertEquals("Home", jsContextRepository.getCurrentDisplayedScreen());
    }

    @Test
    public void tourSetLoadedAtAppReadyGivesTheNextTour() throws Exception {
        engine.send(AppEventFactory.appReadyEvent("fr_FR", false));
        // Waiting for the home screen first puts the app-ready handling under way before the
        // tourset check.
        awaitBroadcast(ScreenIntentFactory.ACTION_LAUNCH_TILESET);

        // Polls the scripts' CONTEXT until t2 is among its tours, for up to about 3 s. The loop
        // doesn't assert; if the tourset never arrives, the broadcast wait below fails instead.
        for (int i = 0; i < 300 && !jsEngine.evaluateBoolean("\"t2\" in CONTEXT.tours"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        engine.send(TourEventFactory.selectNextTourEvent("t1"));

        Intent intent = awaitBroadcast(ScreenIntentFactory.ACTION_LAUNCH_TOUR_DETAIL);
        assertEquals("t2", intent.getStringExtra(IntentDecorator.EXTRA_TOUR_ID));
        assertTrue(intent.getBooleanExtra(IntentDecorator.EXTRA_SHOULD_FINISH_TOP_ACTIVITY, false));
    }

    @Test
    public void startedTourLoadsItsPoisThenOpensTheirList() throws Exception {
        // By the time the list screen opens, the started tour id has been saved in the shared
        // context.
        engine.send(TourEventFactory.startTourEvent("t1"));

        Intent intent = awaitBroadcast(ScreenIntentFactory.ACTION_LAUNCH_POI_LIST);
        assertEquals("t1", intent.getStringExtra(IntentDecorator.EXTRA_TOUR_ID));
        assertTrue(intent.getBooleanExtra(IntentDecorator.EXTRA_GPS_STATE, false));
        assertEquals("t1", jsContextRepository.getLoadedTourId());
    }

    @Test
    public void linksAndPoiEventsOpenTheirScreens() throws Exception {
        // The link's path names the screen and its query the parameters: poi:share with id p2
        // opens the share screen for p2.
        engine.send(AppEventFactory.selectLinkEvent("calvaza://local/poi:share?id=p2"));
        assertEquals("p2", awaitBroadcast(ScreenIntentFactory.ACTION_LAUNCH_SHARE_POI).getStringExtra(IntentDecorator.EXTRA_POI_ID));

        engine.send(AppEventFactory.selectLinkEvent("calvaza://local/tileset?name=museum"));
        assertEquals("museum", awaitBroadcast(ScreenIntentFactory.ACTION_LAUNCH_TILESET).getStringExtra(IntentDecorator.EXTRA_NAME));

        engine.send(StopEventFactory.selectMapStopEvent("p1"));
        assertEquals("p1", awaitBroadcast(ScreenIntentFactory.ACTION_LAUNCH_POI_DETAIL).getStringExtra(IntentDecorator.EXTRA_POI_ID));
    }

    @Test
    public void nextPoiSkipsPoisOutOfTheList() throws Exception {
        engine.send(TourEventFactory.startTourEvent("t1"));
        // The tour is started and its list shown first, so next-stop has a list to walk.
        awaitBroadcast(ScreenIntentFactory.ACTION_LAUNCH_POI_LIST);

        engine.send(StopEventFactory.selectNextStopEvent("p1"));
        Intent intent = awaitBroadcast(ScreenIntentFactory.ACTION_LAUNCH_POI_DETAIL);
        assertEquals("p2", intent.getStringExtra(IntentDecorator.EXTRA_POI_ID));
        assertTrue(intent.getBooleanExtra(IntentDecorator.EXTRA_SHOULD_FINISH_TOP_ACTIVITY, false));
    }

    @Test
    public void poiOfTheStartedTourIsNotifiedOnceWhenTheVisitorComesNear() throws Exception {
        engine.send(TourEventFactory.startTourEvent("t1"));
        awaitBroadcast(ScreenIntentFactory.ACTION_LAUNCH_POI_LIST);

        // About 890 m north of p1's area centre (0.008 degrees of latitude).
        engine.send(LocationEventFactory.gpsLocationChangedEvent(47.3300, 5.0415));
        // About 13 m from the centre: 0.0001 degrees north is about 11 m, and 0.0001 degrees east
        // is about 7.5 m at this latitude.
        engine.send(LocationEventFactory.gpsLocationChangedEvent(47.3221, 5.0416));
        Intent intent = awaitBroadcast("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICATION_DEFAULT");
        // The same spot again. Still being inside must not bring a second notification.
        engine.send(LocationEventFactory.gpsLocationChangedEvent(47.3221, 5.0416));
        // Passes through the JS engine once more, as awaitBroadcast does, before the broadcasts
        // are counted.
        jsEngine.evaluateBoolean("true");

        assertEquals(1, shadowOf(application).getBroadcastIntents().stream()
                .filter(broadcast -> broadcast.getAction().equals(intent.getAction())).count());
        NotificationParams params = intent.getParcelableExtra(IntentDecorator.EXTRA_NOTIFICATION_PARAMS);
        assertEquals("p1", params.getPoiId());
        assertEquals("t1", intent.getStringExtra(IntentDecorator.EXTRA_TOUR_ID));
        // The repository reads it back, with the tour that lets the app find the POI again.
        JsNotification stored = notificationRepository.getNotification(intent.getLongExtra(IntentDecorator.EXTRA_NOTIFICATION_ID, -1));
        assertEquals("t1", stored.getTourId());
        assertEquals("p1", stored.getParams().getPoiId());
        // The stored context key is checked as it stands.
        assertEquals("1", stored.getContext().getJsKey());
    }

    @Test
    public void contextBridgeIsAnsweredByTheScripts() throws Exception {
        engine.send(TourEventFactory.startTourEvent("t1"));
        awaitBroadcast(ScreenIntentFactory.ACTION_LAUNCH_POI_LIST);
        // Queries the running scripts directly through the same JS engine, not through events.
        JsContextBridge bridge = new JsCoreContextBridge(jsEngine);

        assertTrue(bridge.isAlive());
        assertTrue(bridge.hasNextPoi("p1"));
        assertFalse(bridge.hasPreviousPoi("p1"));
        // p3 belongs to another POI: it isn't listed, so p2 is the last one.
        assertFalse(bridge.hasNextPoi("p2"));
        assertFalse(bridge.isListPoiVisible("p3"));
        assertTrue(bridge.isRelativePoiVisible("p3"));
        // p2, tagged sculpture and audiodescription, answers with its main action; untagged p1
        // answers null.
        assertEquals("audiodescription", bridge.getPoiMainAction("p2"));
        assertNull(bridge.getPoiMainAction("p1"));
        assertEquals("image/0", bridge.getListPoiIconUsage("p1"));
        assertEquals("start", bridge.getTourMainAction("t1"));
    }

    @Test
    public void scriptErrorsReachTheExceptionHandlerAndTheEngineGoesOn() throws Exception {
        // Event values are script source: this one doesn't parse.
        engine.send(new Event("selectLink", Map.of("uri", "calvaza:(")));
        // And this rule fails while it runs.
        engine.send(new Event("selectMedia", Map.of("medias", "undefined.medias")));
        // Passes through the JS engine after both failing events before the log is read.
        jsEngine.evaluateBoolean("true");

        // Only error-level lines under the engine's tag count: exactly two, one per failing event.
        List<ShadowLog.LogItem> errors = ShadowLog.getLogsForTag("CalvazaEngine").stream()
                .filter(item -> item.type == Log.ERROR).collect(Collectors.toList());
        assertEquals(2, errors.size());
        // The parse failure carries the script engine's JSException as its throwable.
        assertEquals("org.liquidplayer.javascript.JSException", errors.get(0).throwable.getClass().getName());

        // CONTEXT.seconds is read before the next event. It must then grow within about 3 s, which
        // shows the script-side counter kept advancing after the errors.
        int seconds = jsEngine.evaluateInt("CONTEXT.seconds");
        // The engine still handles events: app ready opens the home tileset as in the first test.
        engine.send(AppEventFactory.appReadyEvent());
        assertEquals("home", awaitBroadcast(ScreenIntentFactory.ACTION_LAUNCH_TILESET).getStringExtra(IntentDecorator.EXTRA_NAME));
        for (int i = 0; i < 300 && jsEngine.evaluateInt("CONTEXT.seconds") <= seconds; i++) {
            Thread.sleep(10);
        }
        assertTrue(jsEngine.evaluateInt("CONTEXT.seconds") > seconds);
    }
}

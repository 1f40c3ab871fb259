package io.calvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.app.activities.AgendaEventsListActivity;
import io.calvaza.app.activities.BrowserActivity;
import io.calvaza.app.activities.ChooseLanguageActivity;
import io.calvaza.app.activities.ImageMatchActivity;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.injectors.jsrules.ActionHandlerInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.managers.ImageMatchManagerInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;

import io.reactivex.rxjava3.core.Single;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The image match, browser, language and agenda screens, each opened through the rules engine's
 * broadcast from the home screen, as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiscScreensTest {

    private static final String ACTION = "io.calvaza.android.rulesengine.intent.action.";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        System.clearProperty("calvaza.dijon.url");
        System.clearProperty("calvaza.imatch.url");
    }

    private Activity open(String action) throws Exception {
        Activity home = AppStartRun.followNavigation(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        JsComponentInjector.broadcastManager().send(new Intent(action));
        return AppStartRun.followNavigation(home);
    }

    @Test
    public void theAgendaListsTheMuseumsEvents() throws Exception {
        // The home screen asks for the events too.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{\"agenda_events\":[{\"agenda_event\":{\"id\":\"1\","
                    + "\"title\":\"Visite\",\"dates\":\"Dimanche\",\"contenu\":\"<p>x</p>\",\"category\":\"Visite\"}}]}"));
        }
        System.setProperty("calvaza.dijon.url", server.url("/api/").toString());

        Activity screen = open(ActionHandlerInjector.screenNameToIntentConverter().convert("EventList").getAction());

        assertEquals(AgendaEventsListActivity.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.agenda_events_list);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theLanguageScreenOpensWhileTheDefaultLocaleHolds() throws Exception {
        Activity home = AppStartRun.followNavigation(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(CalvazaManifest.getToursqlFileProvider().get().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (String language : new String[] {"fr_FR", "en_GB"}) {
            ContentValues tour = new ContentValues();
            tour.put("pid", "tour_" + language);
            tour.put("type", "WzNodeScenario");
            tour.put("dc_language", language);
            db.insertOrThrow("NODE", null, tour);
        }
        db.close();
        CalvazaData.dbConnectionManager().refreshConnection();
        // Without a choice, the build's default locale is in effect.
        assertEquals(BuildConfig.DEFAULT_LOCALE, LocaleRepositoryInjector.localeRepository().getLocale());

        JsComponentInjector.broadcastManager().send(new Intent(ACTION + "LAUNCH_CHOOSE_LANGUAGE"));
        Activity screen = AppStartRun.followNavigation(home);
        assertEquals(ChooseLanguageActivity.class, screen.getClass());
    }

    @Test
    public void theBrowserOpens() throws Exception {
        Activity screen = open(ACTION + "LAUNCH_BROWSER");

        assertEquals(BrowserActivity.class, screen.getClass());
    }

    @Test
    public void theImageMatchScreenOpens() throws Exception {
        Activity screen = open(ActionHandlerInjector.screenNameToIntentConverter().convert("ImageMatchSearch").getAction());

        assertEquals(ImageMatchActivity.class, screen.getClass());
    }

    @Test
    public void aFailedMatchIsAnError() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"message\":\"no match\"}"));
        System.setProperty("calvaza.imatch.url", server.url("/").toString());

        AtomicReference<Throwable> failure = new AtomicReference<>();
        ((Single<?>) ImageMatchManagerInjector.imageMatchManager().search(new Byte[]{1, 2, 3}))
                .subscribe(matches -> { }, failure::set);
        for (int i = 0; i < 500 && failure.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Throwable error = failure.get();

        assertEquals("no match", error.getMessage());
        assertEquals("/search", server.takeRequest().getPath());
    }
}
